/*
 * Implements TimeSource with string methods that return their input, or "raw" when it is null,
 * plus a map exposed by snapshot. One label overload also runs a reflective check: it reads a long
 * timestamp and an array from static fields of resolved classes, rebuilds the array through a
 * reflected method when the timestamp is stale, and throws if two int values in the array differ.
 * Field and method names come from decodeKey over encodedBytes, and the clock's class and method
 * names come from decodeInto.
 */
package o

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

class KronosTimeProvider : TimeSource {

    /**
     * Returned directly by snapshot, so callers work on this same instance.
     */
    private var cache: MutableMap<String, Any>

    init {
        HashMap<String, Any>()
        cache = HashMap()
    }

    override fun snapshot(): MutableMap<String, Any> = cache

    /**
     * Null-coalescing pass-through; the overloads taking non-null strings return their first
     * argument unchanged, while the map-based format always returns "raw".
     */
    override fun fallback(it: String?): String = it ?: "raw"

    override fun label(it: String): String = it ?: "raw"

    override fun label(it: String, other: String, values: MutableMap<String, out Any?>?): String = it ?: "raw"

    override fun resolve(it: String, vars: MutableMap<String, out Any?>): String = it ?: "raw"

    override fun format(it: String): String = it ?: "raw"

    override fun format(it: String, locale: String): String = it ?: "raw"

    override fun format(date: MutableMap<String, out Any?>, html: Boolean): String = "raw"

    /**
     * Returns it unchanged once the check below passes; a failed check ends in an exception
     * instead of a result.
     */
    override fun label(it: String, values: MutableMap<String, out Any?>): String {
        // Reflective self-check: the stored result is reused while its timestamp is recent,
        // otherwise it is recomputed and stored together with a new timestamp.
        val isFresh: Boolean = try {
            // The index, character and count handed to the resolver are computed from platform
            // calls with constant inputs.
            val holderIndex = KeyEvent.getDeadChar(0, 0) + 106
            val length = PointF.length(0.0f, 0.0f)
            val stampHolder = ClassResolver.resolveClass(
                holderIndex,
                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                24 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            ) as Class<*>
            val stampKey = encodedBytes[10]
            val stamp = stampHolder.getField(
                decodeKey(stampKey.toInt(), stampKey.toInt() or 0x32, encodedBytes[17].toShort())
            ).getLong(null)
            // A stored stamp of -1 counts as never set, which forces the recompute branch.
            if (stamp == -1L) {
                false
            } else {
                val classNameOut = arrayOfNulls<Any>(1)
                decodeInto(42943 - KeyEvent.getDeadChar(0, 0), charArrayOf(), classNameOut)
                val clockClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeInto(Color.alpha(0) + 54133, charArrayOf(), methodNameOut)
                // Fresh means stamp plus 1967 is at least the reflected clock's current value; for
                // example a stamp of 1000 stays fresh until the clock reads 2967.
                stamp + 1967L >= (clockClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any reflection failure is replaced by a RuntimeException with no message or cause.
            throw RuntimeException()
        }

        val state: Array<*>
        // Fresh: reuse the array already stored in the holder's static field.
        if (isFresh) {
            val holderIndex = 106 - (Process.myPid() shr 22)
            val holderChar = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val stateHolder = ClassResolver.resolveClass(
                holderIndex,
                holderChar,
                24 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
            ) as Class<*>
            val stateKey = encodedBytes[17]
            state = stateHolder.getField(
                decodeKey(stateKey.toInt(), stateKey.toInt() or 0x20, (encodedBytes[36] + 1).toByte().toShort())
            ).get(null) as Array<*>
        } else {
            // Stale: the input length is passed as the single int argument to a reflected static
            // method that returns the new array.
            val length = it.length
            state = try {
                val args = arrayOf<Any?>(length)
                val cpuTime = Process.getElapsedCpuTime()
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val checker = ClassResolver.resolveClass(
                    107 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                    23 - MotionEvent.axisFromString("")
                ) as Class<*>
                val methodKey = encodedBytes[17]
                checker.getMethod(
                    decodeKey(methodKey.toInt(), methodKey.toInt(), encodedBytes[22].toShort()),
                    Int::class.javaPrimitiveType
                ).invoke(null, *args) as Array<*>
            } catch (e: Throwable) {
                // Reflective invocation wraps exceptions thrown by the target, so the underlying
                // cause is rethrown when present; otherwise the throwable itself propagates.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            val holderIndex = (ViewConfiguration.getJumpTapTimeout() shr 16) + 106
            val threadTime = SystemClock.currentThreadTimeMillis()
            val stateHolder = ClassResolver.resolveClass(
                holderIndex,
                (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 25
            ) as Class<*>
            val stateKey = encodedBytes[17]
            // Stores the new array in the same static field the fresh branch reads.
            stateHolder.getField(
                decodeKey(stateKey.toInt(), stateKey.toInt() or 0x20, (encodedBytes[36] + 1).toByte().toShort())
            ).set(null, state)

            // Reads the clock through the same decoded class and method as the freshness test, so
            // stamp and comparison share one time base.
            val now: Long = try {
                val classNameOut = arrayOfNulls<Any>(1)
                decodeInto(42942 - TextUtils.indexOf("", '0', 0, 0), charArrayOf(), classNameOut)
                val clockClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeInto(KeyEvent.normalizeMetaState(0) + 54133, charArrayOf(), methodNameOut)
                clockClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val stampHolder = ClassResolver.resolveClass(
                TextUtils.lastIndexOf("", '0') + 107,
                KeyEvent.getDeadChar(0, 0).toChar(),
                24 - View.resolveSize(0, 0)
            ) as Class<*>
            val stampKey = encodedBytes[10]
            // Records the read time as the new stamp, restarting the 1967-unit freshness window.
            stampHolder.getField(
                decodeKey(stampKey.toInt(), stampKey.toInt() or 0x32, encodedBytes[17].toShort())
            ).set(null, now)
        }

        // Expected layout: elements 0 and 1 are IntArrays whose first values must match, element 2
        // a String; a mismatch throws with the actual value as message.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            ArrayList<String>().add(state[2] as String)
            throw RuntimeException(actual.toString())
        }

        return it ?: "raw"
    }

    override fun label(it: String?, vararg args: Any?): String = it ?: "raw"

    /**
     * Events are discarded.
     */
    override fun record(event: MutableMap<String, out Any?>) {
    }

    companion object {
        @JvmField
        val encodedBytes: ByteArray = byteArrayOf()
        const val seedValue: Int = 132
        /**
         * Mixed with a constant to form the mask that every character key in decodeInto is built
         * from.
         */
        private var xorKey = -5082529578225281407L

        // Decodes an XOR-encoded char array and stores the resulting string in outputRef[0].
        private fun decodeInto(
            seed: Int,
            input: CharArray,
            outputRef: Array<Any?>
        ) {
            val state = DecodeState().apply {
                this.seed = seed
            }

            val xoredChars = LongArray(input.size)
            state.index = 0
            while (state.index < input.size) {
                // Each character's key is seed times its position XORed with the mask, so position
                // 0 uses the mask alone.
                val key = (state.seed.toLong() * state.index.toLong()) xor (xorKey xor 0x3c25a388b35eb7d3L)
                xoredChars[state.index] = input[state.index].code.toLong() xor key
                state.index++
            }

            val charValues = CharArray(xoredChars.size)
            state.index = 0
            while (state.index < xoredChars.size) {
                // Only the low 16 bits of each XORed value survive the Long-to-Int-to-Char
                // conversion.
                charValues[state.index] = xoredChars[state.index].toInt().toChar()
                state.index++
            }

            outputRef[0] = String(charValues)
        }

        // Builds a string from running sums over encodedBytes.
        private fun decodeKey(
            seedOffset: Int,
            mod: Int,
            countA: Short
        ): String {
            // Output length is countA + 20; for example countA 5 gives 25 bytes.
            val size = countA + 20
            val bytes = ByteArray(size)
            // First byte is seedOffset * 8 + 65 truncated to a byte; for example seedOffset 1
            // gives 73.
            var accumulator = seedOffset * 8 + 65
            var index = -1
            var inner = 54 - mod
            val data = encodedBytes
            if (data == null) {
                accumulator = size - 1 + inner + 2
                index = -1
            }
            while (true) {
                inner++
                index++
                bytes[index] = accumulator.toByte()
                if (index == size - 1) break
                // Each next byte adds data[inner] plus 2 to the running sum, with inner at 55 -
                // mod on the first read; for example mod 50 reads data[5], then data[6], and so
                // on.
                accumulator = accumulator + data[inner] + 2
            }
            // ISO-8859-1 maps each byte to one char, so the string has exactly size characters.
            return String(bytes, Charsets.ISO_8859_1)
        }
    }
}
