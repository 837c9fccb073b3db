package o

/**
 * Storage for values that are looked up by [Key].
 */
abstract class ModifierStore {
    abstract fun <T> get(key: Key<T>): T?

    val values: MutableMap<Key<*>, Any> = mutableMapOf()

    /**
     * Always answers null, even for keys present in its values map.
     */
    object Empty : ModifierStore() {
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }

    /**
     * Key used to store and retrieve values.
     */
    interface Key<T>
}
