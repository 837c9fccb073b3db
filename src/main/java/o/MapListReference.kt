/*
 * Jackson type token for a list of string-keyed maps that keeps the element types at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MapListReference : TypeReference<List<Map<String, Any>>>()
