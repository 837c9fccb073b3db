/*
 * One shared instance reads the current event's config and exposes it as named map documents.
 */
package app

import o.UserInfoDeserializer

/** The active event's configuration documents (the event's "config"), by name. */
class ConfigRepository private constructor() {

    /**
     * Computed on every read: entries whose value is not a map are dropped, and with no current
     * event the result is empty.
     */
    @Suppress("UNCHECKED_CAST")
    val configs: Map<String, Map<String, Any?>>
        get() = (UserInfoDeserializer.currentEvent?.config ?: emptyMap<String, Any?>())
            .filterValues { it is Map<*, *> } as Map<String, Map<String, Any?>>

    companion object {
        private val instance = ConfigRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
