package app

import org.junit.Assert.assertEquals
import org.junit.Test

/** Long texts split into chunks at new lines, with the line each chunk starts on. */
class TextLineSplitterTest {

    @Test
    fun chunksAreCutOnlyAtNewLines() {
        val split = TextLineSplitter("x".repeat(50001) + "\nyy")
        assertEquals(listOf("x".repeat(50001), "yy"), split.lines)
        assertEquals(listOf(0, 1), split.lineOffsets.toList())
        // no new line after the size limit: the rest stays one chunk, no character is lost
        val text = "a\n" + "x".repeat(60000)
        val whole = TextLineSplitter(text)
        assertEquals(listOf(text), whole.lines)
        assertEquals(listOf(0), whole.lineOffsets.toList())
    }
}
