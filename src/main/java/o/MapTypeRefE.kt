/*
 * Jackson TypeReference subclass describing a Map<String, Any> result.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeRefE : TypeReference<Map<String, Any>>()
