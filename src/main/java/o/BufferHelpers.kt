/*
 * Helpers over a buffer stored as linked byte segments: comparing a byte range, reading a line up
 * to a known newline index, matching leading bytes against an encoded option trie, and attaching a
 * cursor. select treats a next link that leads back to head as the end of buffered data.
 */
package o

import java.io.EOFException

object BufferHelpers {
    private val hexDigitBytes = "0123456789abcdef".toByteArray()

    @JvmStatic
    fun hexDigits(): ByteArray {
        return hexDigitBytes
    }

    /**
     * Checks bytes[bytesOffset until bytesLimit] against segment data from segmentPos, moving to
     * the next segment at each limit. If too few bytes are buffered, next!! throws; an empty range
     * gives true.
     */
    @JvmStatic
    fun rangeEquals(
        segment: ByteSegment,
        segmentPos: Int,
        bytes: ByteArray,
        bytesOffset: Int,
        bytesLimit: Int
    ): Boolean {
        var segment2 = segment
        var segmentPos2 = segmentPos
        var segmentLimit: Int = segment2.limit
        var data: ByteArray = segment2.data
        var i: Int = bytesOffset
        while (i < bytesLimit) {
            if (segmentPos2 == segmentLimit) {
                segment2 = segment2.next!!
                data = segment2.data
                segmentPos2 = segment2.pos
                segmentLimit = segment2.limit
            }
            if (data[segmentPos2] != bytes[i]) {
                return false
            }
            segmentPos2++
            i++
        }
        return true
    }

    @JvmStatic
    @Throws(EOFException::class)
    fun readUtf8Line(buffer: SegmentBuffer, newline: Long): String {
        // newline indexes the line feed, and a carriage return before it is dropped too, so
        // "ab\r\n" with newline 3 reads "ab" and skips 2 bytes.
        return if (newline > 0 && buffer.byteAt(newline - 1) == '\r'.code.toByte()) {
            val result: String = buffer.readString(newline - 1, Charsets.UTF_8)
            buffer.skip(2)
            result
        } else {
            val result: String = buffer.readString(newline, Charsets.UTF_8)
            buffer.skip(1)
            result
        }
    }

    @JvmStatic
    fun select(buffer: SegmentBuffer, options: SelectOptions): Int {
        return select(buffer, options, false)
    }

    @JvmStatic
    fun select(buffer: SegmentBuffer, options: SelectOptions, selectTruncated: Boolean): Int {
        // An empty buffer gives -1, or -2 when truncation was asked about.
        val head: ByteSegment = buffer.head ?: return if (!selectTruncated) -1 else -2

        var s: ByteSegment? = head
        var data = head.data
        var pos: Int = head.pos
        var limit: Int = head.limit

        val trie: IntArray = options.trie
        var triePos = 0
        var result = -1
        // A node starts with scanOrSelect and the option matched if input stops there, or -1. A
        // negative value means scan that many bytes, then one next step follows. A positive value
        // means that many choice bytes, then as many next steps. Next steps of 0 or more are
        // answers; a negative one is minus the next node's position.
        whileLoop@ while (true) {
            val scanOrSelect = trie[triePos++]
            val possiblePrefixMatch = trie[triePos++]
            if (possiblePrefixMatch != -1) {
                result = possiblePrefixMatch
            }

            if (s == null) break
            val nextStep: Int
            if (scanOrSelect < 0) {
                // Scan: compare several bytes with the trie in a row.
	            var prefixIndex = triePos
                while (true) {
                    val byteMatch = data[pos++]
                    val prefixMatch = trie[prefixIndex++]
                    if (byteMatch.toInt() and 0xff != prefixMatch) {
                        return result
                    }
                    // In [-2, -1, 97, 98, 3], last turns true on the second byte and nextStep is
                    // trie[4], which is 3.
                    val last = prefixIndex == triePos + scanOrSelect.unaryMinus()
                    if (pos == limit) {
                        s = s!!.next!!
                        pos = s.pos
                        data = s.data
                        limit = s.limit
                        // Back at head, the input is used up: mid-scan the search ends, while
                        // after the last scanned byte only the next node's prefix match still
                        // counts.
                        if (s === head) {
                            if (!last) break@whileLoop
                            s = null
                        }
                    }
                    if (last) {
                        nextStep = trie[prefixIndex]
                        break
                    }
                }
            } else {
                // Select: look up one byte among the trie's choices.
	            val selectChoiceCount = scanOrSelect
				val b = data[pos++]
                var selectCount: Int = selectChoiceCount
				var j: Int = triePos
                while (true) {
                    if (j == triePos + selectCount) {
                        return result
                    }
                    if (b.toInt() and 0xff == trie[j]) {
                        // For [2, -1, 120, 121, 5, -7], byte 121 gives trie[5], which is -7, so
                        // the walk resumes at node 7.
                        nextStep = trie[j + selectCount]
                        if (pos == limit) {
                            s = s.next!!
                            pos = s.pos
                            data = s.data
                            limit = s.limit
                            if (s === head) {
                                s = null
                            }
                        }
						break
					}
                    j++
                }
            }
            if (nextStep >= 0) {
                return nextStep
            }
            triePos = -nextStep
        }

        // Input ran out inside the trie: the result is -2 if asked, else the last prefix match
        // recorded.
        return if (selectTruncated) -2 else result
    }

    /** Attaches [buffer] to the cursor for read-write access. */
    @JvmStatic
    fun attach(buffer: SegmentBuffer, cursor: SegmentBuffer.Cursor): SegmentBuffer.Cursor {
        return with (CursorDefaults.resolve(cursor)) {
            // Throws IllegalStateException when the resolved cursor already has a buffer.
            check(this.buffer == null) { "already attached to a buffer" }
            this.buffer = buffer
            readWrite = true
            this
        }
    }
}
