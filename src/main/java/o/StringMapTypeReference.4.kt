/*
 * Type token that lets Jackson decode JSON into a Map<String, Any>.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class StringMapTypeReference : TypeReference<Map<String, Any>>()
