/*
 * Jackson type token for reading JSON into maps of strings to strings.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class StringMapTypeReference internal constructor() : TypeReference<Map<String, String>>()
