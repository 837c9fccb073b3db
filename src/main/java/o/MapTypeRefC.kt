/*
 * Jackson TypeReference subclass that fixes the target type as Map<String, Any>.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeRefC : TypeReference<Map<String, Any>>()
