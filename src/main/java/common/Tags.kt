/*
 * Maps classes to values; EMPTY is a shared instance holding an empty map.
 */
package common

data class Tags private constructor(@JvmField val tags: Map<Class<*>, Any>) {

    companion object {
        @JvmField
        val EMPTY = Tags(emptyMap())
    }
}
