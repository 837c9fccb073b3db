/*
 * Jackson type token carrying Map<String, Any> for decoding JSON objects.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeRefA : TypeReference<Map<String, Any>>()
