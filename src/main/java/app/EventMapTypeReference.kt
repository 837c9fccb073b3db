/*
 * Carries the full Map<String, Any> type to Jackson, because generics are erased at runtime.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference

class EventMapTypeReference : TypeReference<Map<String, Any>>()
