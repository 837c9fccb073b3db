/*
 * Forwards tab containers to a settable receiver. Its companion attaches a line-offset element to
 * a text style and scans link syntax: each scanner returns an end index or -1 and skips backslash
 * escapes that Escapes.isEscapable accepts.
 */
package o

class TextScanner() : Callbacks.ContainerConsumer {
    @JvmField
    var receiver: Receiver? = null

    constructor(receiver: Receiver) : this() {
        this.receiver = receiver
    }

    override fun accept(container: TabContainer) {
        receiver!!.onReceive(container)
    }
    
    companion object {
        @JvmStatic
        fun attach(component: DefaultTextStyle, alignmentLine: LayoutKey, start: Float = DpConverter.defaultValue(), end: Float = DpConverter.defaultValue()): DefaultTextStyle {
            return component.attach(
                LineOffsetElement(
                    alignmentLine,
                    start,
                    end,
                    if (Features.isEnabled())
                        AlignmentLineLambda(alignmentLine, start, end)
                    else
                        Features.fallback()
                )
            )
        }
        
        /** Returns the index after a link destination starting at [startIndex], or -1 if there is none. */
        @JvmStatic
        fun parseDestination(source: CharSequence, startIndex: Int): Int = when {
            startIndex >= source.length -> -1
            // Angle-bracket form: returns the index after the first unescaped '>'. A newline or
            // another '<' before it, or reaching the end, gives -1.
            source[startIndex] == '<' -> {
                var index = startIndex + 1
                while (index < source.length) {
                    val it = source[index]
                    when {
                        it == '\n' -> return -1
                        it == '<' -> return -1
                        it == '>' -> return index + 1
                        it == '\\' && Escapes.isEscapable(source, index + 1) -> index += 2
                        else -> index++
                    }
                }
                -1
            }
            else -> {
                // Bare form: parens counts unmatched '(' so balanced pairs stay inside, and a 33rd
                // open one gives -1.
                var parens = 0
                var index = startIndex
                while (index < source.length) {
                    val it = source[index]
                    when {
                        // A space or control character ends the destination. At startIndex this
                        // means it is empty, so -1 is returned.
                        it == '\u0000' || it == ' ' -> return if (index == startIndex) -1 else index
                        it.isISOControl() -> return if (index == startIndex) -1 else index
                        it == '\\' && Escapes.isEscapable(source, index + 1) -> index += 2
                        it == '(' -> if (++parens > 32) return -1 else index++
                        it == ')' -> if (parens == 0) return index else {
                            --parens
                            index++
                        }
                        else -> index++
                    }
                }
                // Reaching the end returns source.length even while parentheses remain open.
                source.length
            }
        }
        
        /** Returns the index of the closing ']' of a link label, or -1 on a nested '['. */
        @JvmStatic
        fun parseLabel(source: CharSequence, startIndex: Int): Int {
            var index = startIndex
            while (index < source.length) {
                when (source[index]) {
                    '\\' -> {
                        // The escaped character is stepped over here and by the increment below,
                        // so an escaped ']' does not close the label.
                        if (Escapes.isEscapable(source, index + 1)) index++
                    }
                    '[' -> return -1
                    ']' -> return index
                }
                index++
            }
            // An unterminated label gives source.length, not -1.
            return source.length
        }
        
        /**
         * Finds the first unescaped occurrence of char at or after startIndex, returning
         * source.length if there is none.
         */
        @JvmStatic
        fun findCharacter(source: CharSequence, startIndex: Int, char: Char): Int {
            var index = startIndex
            while (index < source.length) {
                val it = source[index]
                when {
                    it == '\\' && Escapes.isEscapable(source, index + 1) -> index += 2
                    it == char -> return index
                    // When the search is for ')', an earlier unescaped '(' gives -1, so "a(b)"
                    // from 0 gives -1.
                    char == ')' && it == '(' -> return -1
                    else -> index++
                }
            }
            return source.length
        }
    }
}
