/*
 * Sealed base for values with indexed float get/set, copy, reset and size.
 */
package o

sealed class ScaleType {

    abstract fun getFloat(index: Int): Float

    abstract fun copy(): ScaleType

    abstract fun setFloat(index: Int, value: Float)

    abstract fun reset()

    abstract fun size(): Int
}
