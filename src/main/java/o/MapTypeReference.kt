/*
 * Captures the Map<String, Any> type for Jackson through a TypeReference subclass.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class MapTypeReference : TypeReference<Map<String, Any>>() {
}
