/*
 * Attaches the entered email to a raw account-exists result, giving the pair
 * AccountActivationPresenter's observer expects; the result itself is passed on unchanged. Before
 * returning, invoke runs a reflective integrity check. If a stored timestamp is unset or stale, it
 * obtains an application Context, calls a reflected reader to rebuild a state array, and writes
 * that array and the current clock reading back to static fields. Otherwise it reuses the stored
 * array. The companion's decode helpers turn key bytes and byte tables into the class, method and
 * field names used for reflection. If the two compared values in the state array differ, two
 * reflected report calls run and the method then throws.
 */
package o

import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.result.NetworkResult

/**
 * Implements Function1 so an instance can be called like a function, as the presenter's map lambda
 * does. Each instance is bound to one email.
 */
class AccountExistsChecker(
    private val email: String
) : Function1<NetworkResult<DsPrireRoAccountExistsResponse>, Pair<String, NetworkResult<DsPrireRoAccountExistsResponse>>> {

    /**
     * The check below can only end the call with an exception; it never changes the returned pair.
     */
    override operator fun invoke(
        result: NetworkResult<DsPrireRoAccountExistsResponse>
    ): Pair<String, NetworkResult<DsPrireRoAccountExistsResponse>> {
        // Integrity check: the stored check values are refreshed when their timestamp is unset or
        // too old, and the app is crashed when the two values differ.
        run check@{
            val state: Array<*>
            var timeOffsetKey: Byte = 0
            var timeStartKey: Byte = 0
            var timeLengthKey: Byte = 0
            // expired is true when the timestamp field holds -1, or when the timestamp plus 2031
            // is below the clock reading. For example, a stored 1000 counts as expired against a
            // reading of 3500 (3031 < 3500) but not against 3000. Any exception while reading
            // becomes a bare RuntimeException.
            val expired = try {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val timeHolder = ClassResolver.resolve(
                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 129,
                    (ExpandableListView.getPackedPositionGroup(0L) + 10748).toChar(),
                    (KeyEvent.getMaxKeyCode() shr 16) + 18
                ) as Class<*>
                // These three keys are set only here and reused when the timestamp is written
                // back, so the read and the later write name the same field. Any failure before
                // this point throws, so the keys are always set when used later.
                timeOffsetKey = -1
                timeStartKey = (timeOffsetKey + 1).toByte()
                timeLengthKey = (timeStartKey + 1).toByte()
                val timestamp = timeHolder.getField(decodeShifted(timeOffsetKey, timeStartKey, timeLengthKey)).getLong(null)
                if (timestamp == -1L) {
                    true
                } else {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val clockClassKey = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 32748
                    val clockClassChars = charArrayOf()
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeXor(clockClassKey, clockClassChars, clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodKey = android.os.Process.getGidForName("") + 49410
                    val clockMethodChars = charArrayOf()
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeXor(clockMethodKey, clockMethodChars, clockMethodName)
                    timestamp + 2031L < (clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                throw RuntimeException()
            }
            // Fresh timestamp: the cached state array is read from a static field and nothing is
            // rebuilt.
            if (!expired) {
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val cacheHolder = ClassResolver.resolve(
                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 129,
                    (10747 - TextUtils.indexOf("", '0', 0)).toChar(),
                    18 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                ) as Class<*>
                // Derived the same way as at the write further down, so this read and that write
                // address one field.
                val cacheOffsetKey = shiftedBytes[5]
                val cacheStartKey = (cacheOffsetKey - 1).toByte()
                state = cacheHolder.getField(decodeShifted(cacheOffsetKey, cacheStartKey, (cacheStartKey - 1).toByte())).get(null) as Array<*>
            } else {
                // Unset or stale timestamp: a Context is fetched through a reflected static method
                // and narrowed to its application context. If none is available, the whole check
                // is skipped and the pair is returned as is.
                val contextClassKey = TextUtils.getCapsMode("", 0, 0) + 23531
                val contextClassChars = charArrayOf()
                val contextClassName = arrayOfNulls<Any>(1)
                decodeXor(contextClassKey, contextClassChars, contextClassName)
                val contextClass = Class.forName(contextClassName[0] as String)
                val contextMethodKey = (android.os.Process.myPid() shr 22) + 27239
                val contextMethodChars = charArrayOf()
                val contextMethodName = arrayOfNulls<Any>(1)
                decodeXor(contextMethodKey, contextMethodChars, contextMethodName)
                var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@check
                }
                // A reflected static call that receives this checker returns an int token for the
                // reader below. A wrapped exception is unwrapped so its original cause propagates.
                val token = try {
                    val tokenArgs = arrayOf<Any?>(this@AccountExistsChecker)
                    val tokenClassLengthKey = deltaBytes[9]
                    val tokenClassStartKey = deltaBytes[25]
                    val tokenClassName = arrayOfNulls<Any>(1)
                    decodeDelta(37, tokenClassLengthKey.toInt(), tokenClassStartKey, tokenClassName)
                    val tokenClass = Class.forName(tokenClassName[0] as String)
                    val tokenMethodOffsetKey = (-deltaBytes[35]).toByte()
                    val tokenMethodKey = deltaBytes[9]
                    val tokenMethodName = arrayOfNulls<Any>(1)
                    decodeDelta(tokenMethodOffsetKey, tokenMethodKey.toInt(), tokenMethodKey, tokenMethodName)
                    tokenClass.getMethod(tokenMethodName[0] as String, Any::class.java).invoke(null, *tokenArgs) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The reader is looked up by parameter types (a decoded class, int, int) and
                // called with the Context, the token and 4. It must return an array holding at
                // least two IntArray entries for the comparison after this block.
                state = try {
                    val readerArgs = arrayOfNulls<Any>(3)
                    readerArgs[2] = 4
                    readerArgs[1] = token
                    readerArgs[0] = context
                    val readerClassKey = (offsetBytes[19] - 1).toByte()
                    val readerClass = Class.forName(decodeOffset(readerClassKey.toInt(), readerClassKey, offsetBytes[19].toShort()))
                    val readerMethodKey = offsetBytes[19]
                    val readerMethodLengthKey = readerMethodKey
                    val readerMethodName = decodeOffset(readerMethodKey.toInt(), readerMethodLengthKey, (readerMethodLengthKey - 1).toByte().toShort())
                    val readerParameterTypes = arrayOfNulls<Class<*>>(3)
                    val parameterTypeKey = deltaBytes[25]
                    val parameterTypeStartKey = (-deltaBytes[32]).toByte()
                    val parameterTypeName = arrayOfNulls<Any>(1)
                    decodeDelta(parameterTypeKey, parameterTypeKey.toInt(), parameterTypeStartKey, parameterTypeName)
                    readerParameterTypes[0] = Class.forName(parameterTypeName[0] as String)
                    readerParameterTypes[1] = Int::class.javaPrimitiveType
                    readerParameterTypes[2] = Int::class.javaPrimitiveType
                    readerClass.getMethod(readerMethodName, *readerParameterTypes).invoke(null, *readerArgs) as Array<*>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val length = PointF.length(0.0f, 0.0f)
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                // The rebuilt array is stored in the same static field the fresh path reads. After
                // that, the current clock reading is stored in the timestamp field, so later calls
                // reuse the array until it goes stale again. A clock failure becomes a bare
                // RuntimeException.
                val cacheHolder = ClassResolver.resolve(
                    130 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                    ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 10748).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 18
                ) as Class<*>
                val cacheOffsetKey = shiftedBytes[5]
                val cacheStartKey = (cacheOffsetKey - 1).toByte()
                cacheHolder.getField(decodeShifted(cacheOffsetKey, cacheStartKey, (cacheStartKey - 1).toByte())).set(null, state)
                val now = try {
                    val clockClassKey = 32749 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val clockClassChars = charArrayOf()
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeXor(clockClassKey, clockClassChars, clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodKey = View.resolveSizeAndState(0, 0, 0) + 49409
                    val clockMethodChars = charArrayOf()
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeXor(clockMethodKey, clockMethodChars, clockMethodName)
                    clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                (ClassResolver.resolve(
                    131 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                    (10748 - KeyEvent.getDeadChar(0, 0)).toChar(),
                    17 - TextUtils.indexOf("", '0', 0, 0)
                ) as Class<*>).getField(decodeShifted(timeOffsetKey, timeStartKey, timeLengthKey)).set(null, now)
            }
            // Index 1 is the expected value and index 0 the actual one, and only the first element
            // of each IntArray is compared. For example, [7] against [7] passes and the pair is
            // returned.
            val expectedValue = (state[1] as IntArray)[0]
            val actualValue = (state[0] as IntArray)[0]
            if (actualValue != expectedValue) {
                // On a mismatch both report methods receive the whole state array, and their
                // results are collected into reports. A failure inside either call propagates
                // through its unwrapped cause.
                val reports = ArrayList<Any?>()
                val firstReport = try {
                    val reportArgs = arrayOf<Any?>(state)
                    (ClassResolver.resolve(
                        KeyEvent.getDeadChar(0, 0) + 1155,
                        (52714 - View.resolveSize(0, 0)).toChar(),
                        47 - KeyEvent.getModifierMetaStateMask().toByte()
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *reportArgs)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                reports.add(firstReport)
                val secondReport = try {
                    val reportArgs = arrayOf<Any?>(state)
                    val resolverKey = android.os.Process.getGidForName("") + 1156
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    (ClassResolver.resolve(
                        resolverKey,
                        (52715 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 48
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *reportArgs)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                reports.add(secondReport)
                // unboxing null throws and crashes the app
                val missing: Int? = null
                Toast.makeText(null, actualValue + missing!!, 1).show()
            }
        }
        // Reached when the compared values match, or when no Context could be obtained.
        return Pair(email, result)
    }

    /**
     * Byte tables, keys and decode helpers shared by all instances. xorSeed is a mutable static,
     * so every decodeXor call depends on its value at that moment.
     */
    companion object {
        @JvmField
        val offsetBytes = byteArrayOf()
        const val OFFSET_BYTES_KEY = 207
        @JvmField
        val shiftedBytes = byteArrayOf()
        const val SHIFTED_BYTES_KEY = 27
        private var deltaBytes = byteArrayOf()
        const val DELTA_BYTES_KEY = 88
        private var xorSeed = -8565304675965635326L

        /**
         * Each output char is the input char XORed with index × key and with xorSeed XORed by a
         * fixed mask. The low 16 bits of that long become the char, so the output length always
         * equals the length of chars.
         */
        private fun decodeXor(key: Int, chars: CharArray, out: Array<Any?>) {
            val state = DecodeState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                values[state.index] = chars[state.index].code.toLong() xor (state.index.toLong() * state.key) xor
                    (xorSeed xor 0x3c25a388b35eb7d3L)
                state.index++
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        /**
         * Builds 5 - lengthKey bytes. The first is startKey × 5 + 114, and each following byte
         * subtracts the next table byte plus 2, reading the table from index offsetKey + 5 onward.
         * With keys (-1, 0, 1) the result is 4 bytes and the first table index read is 4. Bytes
         * map to chars as ISO-8859-1.
         */
        private fun decodeShifted(offsetKey: Byte, startKey: Byte, lengthKey: Byte): String {
            var value = startKey * 5 + 114
            var position = offsetKey + 4
            val table = shiftedBytes
            val size = 5 - lengthKey
            val decoded = ByteArray(size)
            val last = size - 1
            var index: Int
            if (table == null) {
                index = 0
                value = value + -position - 2
            } else {
                index = 0
            }
            while (true) {
                decoded[index] = value.toByte()
                position++
                if (index == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                index++
                value = value + -table[position] - 2
            }
        }

        /**
         * Builds 25 - lengthKey × 5 bytes. The first is 111 - startKey × 38, and each following
         * byte adds the next table byte minus 4, starting at table index offsetKey × 19 + 4. For
         * example, lengthKey 3 gives 10 bytes. Bytes map to chars as ISO-8859-1.
         */
        private fun decodeOffset(startKey: Int, lengthKey: Byte, offsetKey: Short): String {
            val table = offsetBytes
            var position = offsetKey * 19 + 4
            val start = 111 - startKey * 38
            val size = 25 - lengthKey * 5
            val decoded = ByteArray(size)
            var accumulator = size - 1
            run decode@{
                val last: Int
                var delta: Int
                var next: Int
                if (table == null) {
                    last = accumulator
                    delta = position
                    next = 0
                } else {
                    val first = 0
                    decoded[first] = start.toByte()
                    next = first + 1
                    if (first == accumulator) {
                        return@decode
                    }
                    delta = table[position].toInt()
                    last = accumulator
                    accumulator = start
                }
                while (true) {
                    position++
                    val current = next
                    accumulator = accumulator + delta - 4
                    decoded[current] = accumulator.toByte()
                    next = current + 1
                    if (current == last) {
                        break
                    }
                    delta = table[position].toInt()
                }
            }
            return String(decoded, Charsets.ISO_8859_1)
        }

        /**
         * Builds 23 - lengthKey × 7 bytes into out[0]. The first is 106 - startKey, and each
         * following byte subtracts the next table byte plus 4, starting at table index offsetKey +
         * 4. lengthKey must keep the size at least 1, since the first byte is always written. For
         * example, lengthKey 2 gives 9 bytes.
         */
        private fun decodeDelta(offsetKey: Byte, lengthKey: Int, startKey: Byte, out: Array<Any?>) {
            var value = 106 - startKey
            val table = deltaBytes
            val size = 23 - lengthKey * 7
            var position = offsetKey + 4
            val decoded = ByteArray(size)
            var index: Int
            if (table == null) {
                val shifted = value - position
                position++
                index = 0
                value = shifted - 4
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                decoded[index] = value.toByte()
                if (next == size) {
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val delta = table[position]
                position++
                index = next
                value = value - delta - 4
            }
        }
    }
}
