/*
 * Jackson type token for decoding JSON into a string-to-nullable-string map.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class StringMapTypeReference : TypeReference<Map<String, String?>>()
