/*
 * Jackson type token that keeps Map<String, Any> for decoding JSON objects.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class JsonMapTypeRef : TypeReference<Map<String, Any>>()
