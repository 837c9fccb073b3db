/*
 * Jackson type token preserving the Map<String, Any> type for deserialization.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class StringMapTypeReference : TypeReference<Map<String, Any>>()
