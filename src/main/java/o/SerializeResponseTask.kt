/*
 * Serializes the "response" entry of a map to a JSON string with the companion's mapper. It gives
 * null when the map is null or has no "response" entry.
 */
package o

class SerializeResponseTask constructor(private val map: Map<String, Any?>?,
    private val companion: UserInfoDeserializer.Companion) {
    suspend operator fun invoke(): String? {
        return map?.get("response")?.let { sbRes ->
            // List payloads (directly or under "rows") are converted before serialising
            val dt = when (sbRes) {
                is Map<*, *> -> {
                    val rows = (sbRes as Map<String, Any?>)["rows"]
                    // For example, {"rows": [a, b]} is serialized as rowsOf([a, b]), while
                    // {"rows": 5} or a map with no rows is serialized unchanged.
                    if (rows is List<*>) UserInfoDeserializer.Companion.rowsOf(rows) else sbRes
                }
                is List<*> -> UserInfoDeserializer.Companion.rowsOf(sbRes)
                else -> sbRes
            }
            UserInfoDeserializer.Companion.mapper().writeValueAsString(dt)
        }
    }
}
