/*
 * Jackson type token carrying the Map<String, Any> target for decoding.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeRefD : TypeReference<Map<String, Any>>()
