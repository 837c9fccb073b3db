/*
 * Encodes a pointer event kind as an Int in an inline value class, with companion getters building
 * instances and toString naming each code.
 */
package o

/**
 * Outside this module, instances come only from the companion getters, since the constructor is
 * internal.
 */
@JvmInline
value class PointerEventType internal constructor(
    private val value: Int
) {
    override fun toString(): String {
        // Codes outside 1 to 6, including 0, print as Unknown.
        return when (value) {
            Press -> "Press"
            Release -> "Release"
            Move -> "Move"
            Enter -> "Enter"
            Exit -> "Exit"
            Scroll -> "Scroll"
            else -> "Unknown"
        }
    }

    companion object {
        private const val Unknown = 0
        private const val Press = 1
        private const val Release = 2
        private const val Move = 3
        private const val Enter = 4
        private const val Exit = 5
        private const val Scroll = 6

        fun getUnknown() = PointerEventType(Unknown)

        fun getPress() = PointerEventType(Press)

        fun getRelease() = PointerEventType(Release)

        fun getMove() = PointerEventType(Move)

        fun getEnter() = PointerEventType(Enter)

        fun getExit() = PointerEventType(Exit)

        fun getScroll() = PointerEventType(Scroll)
    }
}
