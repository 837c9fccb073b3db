/*
 * Wraps an iterator so that each element comes paired with its zero-based position, and runs a
 * check block before returning each element. The check reads a stored timestamp through reflection
 * and, while it is recent, reuses a cached state array from a static field. Otherwise it gets an
 * application Context, computes a value from this iterator, asks a resolved class for a fresh
 * state array, and stores that array and the current time back. Slots 0 and 1 of the state array
 * are then compared. The companion holds the tables and character keys that the private helpers
 * read to build reflected class, field and method names.
 */
package kotlin.collections

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import guard.CipherState
import guard.MismatchReport
import guard.Resolver
import kotlin.math.sign

class IndexingIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    /**
     * Position paired with the next element; it grows by one on each next call.
     */
    private var index = 0
    /**
     * Delegates directly, so the check block and the index counting run only in next.
     */
    override fun hasNext(): Boolean = iterator.hasNext()
    override fun next(): IndexedValue<T> {
        // Integrity check: the stored result is reused until its timestamp is unset or expired.
        run check@{
            // Assigned on exactly one of the two branches below; slots 0 and 1 of the result are
            // later cast to IntArray.
            val state: Array<*>
            // Declared outside the try so that the refresh branch writes the new timestamp with
            // the same key used to read it; it is set to 37 before the first read.
            var timestampKey: Byte = 0
            var stale = false
            try {
                val holder = Resolver.resolve(
                    105 - KeyEvent.getModifierMetaStateMask().toByte(),
                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                    24 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                ) as Class<*>
                val fieldKey = (nameTable[17] + 1).toByte()
                timestampKey = 37
                val lastCheck = holder.getField(
                    decodeName(fieldKey, (fieldKey.toInt() or 0x17).toByte().toShort(), timestampKey.toShort())
                ).getLong(null)
                // -1 marks the timestamp as never set, which forces a refresh.
                if (lastCheck == -1L) {
                    stale = true
                } else {
                    val timeSourceName = arrayOfNulls<Any>(1)
                    decryptString(21 - ImageFormat.getBitsPerPixel(0), charArrayOf(), timeSourceName)
                    val timeSource = Class.forName(timeSourceName[0] as String)
                    val methodName = arrayOfNulls<Any>(1)
                    decryptString(15 - View.MeasureSpec.makeMeasureSpec(0, 0), charArrayOf(), methodName)
                    // The cache stays current while lastCheck + 1943 is not below the clock value;
                    // with lastCheck 1000, a clock of 2943 keeps the cache and 2944 forces a
                    // refresh.
                    if (lastCheck + 1943L < (timeSource.getDeclaredMethod(methodName[0] as String).invoke(null) as Long)) {
                        stale = true
                    }
                }
            } catch (e: Exception) {
                // Any reflection failure while reading the timestamp or the clock becomes a bare
                // RuntimeException that carries no cause.
                throw RuntimeException()
            }
            // Fast path: read the previously stored state array instead of recomputing it.
            if (!stale) {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val holderId = 107 - zoomControlsTimeout.sign
                val holderChar = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                val zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout()
                state = (Resolver.resolve(holderId, holderChar, 25 - zoomControlsTimeout1.sign) as Class<*>)
                    .getField(decodeName((nameTable[36] - 1).toByte(), 24, 32)).get(null) as Array<*>
            } else {
                val contextHolderName = arrayOfNulls<Any>(1)
                decryptString(26 - TextUtils.getOffsetBefore("", 0), charArrayOf(), contextHolderName)
                val contextHolder = Class.forName(contextHolderName[0] as String)
                val getterName = arrayOfNulls<Any>(1)
                decryptString(18 - TextUtils.indexOf("", "", 0, 0), charArrayOf(), getterName)
                // The getter is invoked statically and its result may be null.
                var context = contextHolder.getMethod(getterName[0] as String).invoke(null) as Context?
                if (context != null) {
                    // From here on, the application context replaces whatever Context the getter
                    // returned.
                    context = context.applicationContext
                }
                if (context == null) {
                    // Without a Context the whole check block is left early, so nothing is
                    // compared and next goes on to return the element.
                    return@check
                }
                val checkValue: Int = try {
                    val seed = classNameTable[5]
                    val seedMinusOne = (seed - 1).toByte()
                    val className = arrayOfNulls<Any>(1)
                    decodeClassName(seed.toInt(), seedMinusOne.toShort(), seedMinusOne.toInt(), className)
                    val valueSource = Class.forName(className[0] as String)
                    val methodSeed = (classNameTable[5] - 1).toByte()
                    val methodBase = classNameTable[5]
                    val methodName = arrayOfNulls<Any>(1)
                    decodeClassName(methodSeed.toInt(), methodSeed.toShort(), methodBase.toInt(), methodName)
                    // The reflected method receives this iterator as its only argument and must
                    // return an Int, which becomes the second argument of the checker call.
                    valueSource.getMethod(methodName[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method; rethrowing the
                    // cause surfaces the callee's own exception, or the wrapper when there is no
                    // cause.
                    throw e.cause ?: e
                }
                state = try {
                    val checker = Resolver.resolve(
                        TextUtils.indexOf("", "", 0) + 106,
                        (android.os.Process.getElapsedCpuTime().sign - 1).toChar(),
                        View.getDefaultSize(0, 0) + 24
                    ) as Class<*>
                    val methodKey = (-nameTable[35]).toByte()
                    val methodLength = (nameTable[17] + 1).toByte()
                    // The checker method is looked up by exact parameter types (Context, int), so
                    // it must be static with that signature.
                    checker.getMethod(
                        decodeName(methodKey, methodLength.toShort(), methodLength.toShort()),
                        Context::class.java,
                        Int::class.javaPrimitiveType
                    ).invoke(null, context, checkValue) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (Resolver.resolve(
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 106,
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                    KeyEvent.getModifierMetaStateMask().toByte() + 25
                ) as Class<*>).getField(decodeName((nameTable[36] - 1).toByte(), 24, 32)).set(null, state)
                // The new time is taken and written only after the fresh array is stored, so a
                // call that sees this timestamp also finds the matching array.
                val now: Long = try {
                    val timeSourceName = arrayOfNulls<Any>(1)
                    decryptString(Color.red(0) + 22, charArrayOf(), timeSourceName)
                    val timeSource = Class.forName(timeSourceName[0] as String)
                    val methodName = arrayOfNulls<Any>(1)
                    decryptString((ViewConfiguration.getTapTimeout() shr 16) + 15, charArrayOf(), methodName)
                    timeSource.getDeclaredMethod(methodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val holderId = 106 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                val holderChar = View.resolveSize(0, 0).toChar()
                val minVolume = AudioTrack.getMinVolume()
                val timestampHolder = Resolver.resolve(
                    holderId,
                    holderChar,
                    24 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                ) as Class<*>
                val fieldKey = (nameTable[17] + 1).toByte()
                // Once this write is done, later calls take the fast path until the stored time is
                // more than 1943 units old.
                timestampHolder.getField(
                    decodeName(fieldKey, (fieldKey.toInt() or 0x17).toByte().toShort(), timestampKey.toShort())
                ).set(null, now)
            }
            // Slot 1 holds the expected value and slot 0 the actual one; only the first element of
            // each IntArray is compared.
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                // Created only on a mismatch, and the instance is not kept.
                MismatchReport(actual, expected, 4)
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }
        // The counter is bumped before the test, so the element at position Int.MAX_VALUE is still
        // returned, and the following call sees the wrapped negative value and throws.
        val i = index
        index = i + 1
        if (i < 0) {
            throwIndexOverflow()
        }
        // The underlying next runs only after the overflow test, so an overflow leaves the wrapped
        // iterator unadvanced.
        return IndexedValue(i, iterator.next())
    }

    companion object {
        /**
         * Read by decodeName and by next, which derives key bytes from entries 17, 35 and 36.
         */
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val tableKey: Int = 136

        /**
         * Read by decodeClassName, and next takes entry 5 as its seed.
         */
        private var classNameTable: ByteArray = byteArrayOf()

        @JvmField
        val checkKey: Int = 65

        /**
         * Each cipher key is XORed with mask and cut down to a char before use, so only its low 16
         * bits affect the round constants.
         */
        private var cipherKey3 = '\u7f94'
        private var cipherKey1 = '\u6abb'
        private var cipherKey2 = '\u938a'
        private var cipherKey0 = '\u0b53'

        // Decrypts pairs of chars with 16 rounds of a TEA-like cipher.
        private fun decryptString(length: Int, data: CharArray, out: Array<Any?>) {
            val mask = -0x1083b7f2421fce4aL
            val state = CipherState()
            val result = CharArray(data.size)
            // Data is consumed two chars at a time, and each decrypted pair goes back to the same
            // positions in result.
            state.position = 0
            val block = CharArray(2)
            while (state.position < data.size) {
                block[0] = data[state.position]
                block[1] = data[state.position + 1]
                // sum starts at 58224 and drops by 40503 after each of 16 rounds; each round first
                // undoes block[1] using block[0], then undoes block[0] using the updated block[1].
                var sum = 58224
                for (round in 0 until 16) {
                    val first = block[0].code
                    block[1] = (block[1].code - (
                        (first + sum) xor
                            ((first shl 4) + (cipherKey0.code.toLong() xor mask).toInt().toChar().code) xor
                            ((first ushr 5) + (cipherKey1.code.toLong() xor mask).toInt().toChar().code)
                        )).toChar()
                    val second = block[1].code
                    block[0] = (block[0].code - (
                        (second + sum) xor
                            ((second shl 4) + (cipherKey2.code.toLong() xor mask).toInt().toChar().code) xor
                            ((second ushr 5) + (cipherKey3.code.toLong() xor mask).toInt().toChar().code)
                        )).toChar()
                    sum -= 40503
                }
                result[state.position] = block[0]
                result[state.position + 1] = block[1]
                state.position += 2
            }
            // Only the first length chars of the decrypted buffer form the output, so length must
            // not exceed data.size.
            out[0] = String(result, 0, length)
        }

        /**
         * Builds 28 - s bytes: the first is s1 + 82, and each later byte adds the table entry at
         * the next offset, beginning at 34 - 3b, to the previous byte; for example, b = 0 and s =
         * 26 give two bytes, s1 + 82 and that value plus table[34].
         */
        private fun decodeName(b: Byte, s: Short, s1: Short): String {
            var offset = 33 - b * 3
            val length = 28 - s
            var value = s1 + 82
            val table = nameTable
            val decoded = ByteArray(length)
            var position = -1
            val last = length - 1
            if (table == null) {
                position = -1
                value = offset + value
            }
            while (true) {
                position++
                offset++
                decoded[position] = value.toByte()
                if (position == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                value = table[offset] + value
            }
        }

        /**
         * Builds 16 - 2s bytes: the first is 106 - base, and each later byte subtracts the table
         * entry at the current offset, beginning at seed * 15 + 4, and adds 2; for example, s = 7
         * gives two bytes, 106 - base and that value minus table[seed * 15 + 4] plus 2.
         */
        private fun decodeClassName(seed: Int, s: Short, base: Int, out: Array<Any?>) {
            val table = classNameTable
            val length = 16 - s * 2
            var offset = seed * 15 + 4
            var value = 106 - base
            val decoded = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                position = 0
                value = offset - last + 2
                offset++
            } else {
                position = 0
            }
            while (true) {
                decoded[position] = value.toByte()
                if (position == last) {
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                position++
                value = value - table[offset] + 2
                offset++
            }
        }
    }
}
