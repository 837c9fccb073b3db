/*
 * Models a size that is either unset or a positive pixel count.
 */
package o

sealed class Dimension {
    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }

    data class Px(val px: Int) : Dimension() {
        init {
            // Zero or negative values throw IllegalArgumentException when constructed.
            require(px > 0, { "px must be > 0." })
        }

        override fun toString() = px.toString()
    }
}
