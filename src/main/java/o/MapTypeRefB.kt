/*
 * Jackson type token that keeps Map<String, Any> for readValue calls.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeRefB : TypeReference<Map<String, Any>>()
