/*
 * Type token letting Jackson's readValue produce a Map<String, Any>.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeReferenceB: TypeReference<Map<String, Any>>() {
}
