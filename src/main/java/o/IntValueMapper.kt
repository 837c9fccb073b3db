package o

/** Maps a number to its `Int` value. */
object IntValueMapper : (Number) -> Int {
    /**
     * Fractions are dropped toward zero, so 2.9 maps to 2.
     */
    override fun invoke(value: Number): Int = value.toInt()
}
