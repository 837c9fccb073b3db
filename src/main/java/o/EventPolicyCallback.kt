/*
 * Handles the three outcomes of loading legal requirements for one event. On success it shows a
 * policy dialog with the list, and on failure it logs the error and shows a back-end error dialog
 * with code 1721. When nothing was downloaded it runs a reflective check, reusing an array cached
 * in a static field while a stored timestamp is recent enough, otherwise computing it again from a
 * Context and storing both the array and the new time. Every class, method and field name in these
 * reflective calls except two literal method names is built at run time by the private decoders in
 * the companion object from numeric seeds. The event name is written through the companion only
 * when two compared result values match or no Context is available.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import kotlin.math.sign

/**
 * Bound to one event name; all three callbacks report back through the dialog host or writer
 * reached via the passed companion.
 */
class EventPolicyCallback(
    private val companion: PlainBatchFileReaderWriter.Companion,
    private val eventName: String
) : LegalRequirementsManager.LoadLegalRequirementsCallback {

    /**
     * The downloaded list is handed to the dialog host as received, together with the event name.
     */
    override fun onDownloadSuccess(requirements: ArrayList<LegalRequirement>) {
        companion.dialogHost.showEventPolicyDialog(eventName, requirements)
    }

    /**
     * Only the throwable's string form is logged; null is passed as the error dialog's second
     * argument.
     */
    override fun onDownloadFailed(error: Throwable) {
        ErrorLog.log(error.toString())
        companion.dialogHost.showBackEndErrorDialog(1721, null)
    }

    override fun onDownloadMissing() {
        // A stored check result is reused while its timestamp has not expired; otherwise it is recomputed and stored again.
        val cacheValid: Boolean = try {
            val holderClass = ClassResolver.resolve(
                130 - View.resolveSizeAndState(0, 0, 0),
                (10747 - Process.getGidForName("")).toChar(),
                Process.getElapsedCpuTime().sign + 17
            ) as Class<*>
            // With cipherOffsetB = 157, masking with 3 gives 1, so the field name comes from
            // decodeStringC(1, 0, 1), a four-byte name.
            val fieldSeed = (cipherOffsetB and 3).toByte()
            val fieldLength = (fieldSeed - 1).toByte()
            val timestamp = holderClass.getField(
                decodeStringC(fieldSeed, fieldLength.toInt(), (fieldLength + 1).toByte())
            ).getLong(null)
            // A stored timestamp of -1 counts as no cached result, so the cache is treated as
            // invalid without calling the clock.
            if (timestamp == -1L) {
                false
            } else {
                // The cache stays valid while timestamp + 2035 is at least the clock value: a
                // stored 10000 is still valid at 12035 and expired at 12036.
                val expiry = timestamp + 2035L
                val clockNameOut = arrayOfNulls<Any>(1)
                // decodeWithSeed returns its string through element 0 of the one-element array, so
                // each decoded name needs its own output array.
                decodeWithSeed(
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toByte(),
                    1364099819 - (Process.myPid() shr 22),
                    (-104 - View.resolveSize(0, 0)).toShort(),
                    -93 - TextUtils.getOffsetAfter("", 0),
                    602993613 - Process.getGidForName(""),
                    clockNameOut
                )
                val clockClass = Class.forName(clockNameOut[0] as String)
                val clockMethodOut = arrayOfNulls<Any>(1)
                decodeWithSeed(
                    View.MeasureSpec.getSize(0).toByte(),
                    (KeyEvent.getMaxKeyCode() shr 16) + 1364099841,
                    (ExpandableListView.getPackedPositionForChild(0, 0).sign - 43).toShort(),
                    -93 - View.MeasureSpec.getMode(0),
                    Drawable.resolveOpacity(0, 0) + 602993618,
                    clockMethodOut
                )
                // The clock method is looked up with getDeclaredMethod, takes no arguments, is
                // invoked with a null receiver and its result must be a Long.
                expiry >= clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
            }
        } catch (e: Exception) {
            // Any failure while reading the timestamp or calling the clock, including a failed
            // cast, becomes a plain RuntimeException without the original cause.
            throw RuntimeException()
        }

        // On a valid cache the array is read from a static field whose name uses the same
        // decodeStringC arguments, 0, 1 and 0, as the field the fresh result is stored in below.
        val results: Array<Any?> = if (cacheValid) {
            val holderClass = ClassResolver.resolve(
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 130,
                (compareToZero(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 10748).toChar(),
                18 - Gravity.getAbsoluteGravity(0, 0)
            ) as Class<*>
            val fieldSeed: Byte = 0
            val fieldLength = (fieldSeed + 1).toByte()
            holderClass.getField(
                decodeStringC(fieldSeed, fieldLength.toInt(), (fieldLength - 1).toByte())
            ).get(null) as Array<Any?>
        } else {
            // Otherwise a Context is obtained by calling a static no-argument method named by
            // decoded strings on a class named by decoded strings.
            val contextClassOut = arrayOfNulls<Any>(1)
            decodeWithSeed(
                KeyEvent.keyCodeFromString("").toByte(),
                1364099856 - View.MeasureSpec.getMode(0),
                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 10).toShort(),
                -93 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                View.getDefaultSize(0, 0) + 602993614,
                contextClassOut
            )
            val contextClass = Class.forName(contextClassOut[0] as String)
            val contextMethodOut = arrayOfNulls<Any>(1)
            decodeWithSeed(
                (ExpandableListView.getPackedPositionForChild(0, 0).sign + 1).toByte(),
                compareToZero(AudioTrack.getMinVolume()) + 1364099882,
                (TextUtils.indexOf("", "") - 107).toShort(),
                -93 - ((Process.getThreadPriority(0) + 20) shr 6),
                compareToZero(AudioTrack.getMinVolume()) + 602993616,
                contextMethodOut
            )
            // Only the application context is kept; if the call returns null, the event name is
            // written at once and neither the cache nor the timestamp changes.
            val context = (contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?)
                ?.applicationContext
            if (context == null) {
                companion.write(eventName)
                return
            }

            // The helper is a static method taking one Object; it receives this callback instance,
            // and its Int result becomes the second argument of the check call.
            val flags: Int = try {
                val receiverArgs = arrayOf<Any?>(this)
                val helperNameOut = arrayOfNulls<Any>(1)
                decodeWithTable(
                    (-cipherBytes[32]).toByte().toInt(),
                    cipherBytes[25].toShort(),
                    cipherBytes[9].toShort(),
                    helperNameOut
                )
                val helperClass = Class.forName(helperNameOut[0] as String)
                val helperMethodOut = arrayOfNulls<Any>(1)
                decodeWithTable(
                    (cipherKey and 0x3c).toByte().toInt(),
                    (-cipherBytes[31]).toByte().toShort(),
                    cipherBytes[9].toShort(),
                    helperMethodOut
                )
                helperClass.getMethod(helperMethodOut[0] as String, Any::class.java)
                    .invoke(null, *receiverArgs) as Int
            } catch (e: Throwable) {
                // Reflection wraps errors thrown by the invoked method; rethrowing the cause
                // surfaces the original error, and the wrapper itself is thrown only when it has
                // no cause.
                throw e.cause ?: e
            }

            // The check is called with the application context, the helper's Int and the constant
            // 4; its result must be an array whose first two elements are IntArrays.
            val computed: Array<Any?> = try {
                val args = arrayOf<Any?>(context, flags, 4)
                val checkClass = Class.forName(
                    decodeStringF(cipherBytesD[57], cipherBytesD[59].toShort(), cipherBytesD[57].toShort())
                )
                val checkMethod =
                    decodeStringF(cipherBytesD[59], cipherBytesD[57].toShort(), cipherBytesD[59].toShort())
                // The first parameter type is resolved from a decoded name rather than written as
                // Context::class, so getMethod matches the signature (that type, int, int).
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val contextSeed = cipherBytes[25]
                val contextLength = cipherBytes[25]
                val contextTypeOut = arrayOfNulls<Any>(1)
                decodeWithTable(
                    contextSeed.toInt(),
                    (contextSeed.toInt() or 0x25).toByte().toShort(),
                    contextLength.toShort(),
                    contextTypeOut
                )
                parameterTypes[0] = Class.forName(contextTypeOut[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                checkClass.getMethod(checkMethod, *parameterTypes).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val holderClass = ClassResolver.resolve(
                129 - TextUtils.indexOf("", '0', 0),
                (10747 - Process.getGidForName("")).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
            ) as Class<*>
            // The array is stored before the timestamp, so a failure while reading the clock below
            // leaves the new array paired with the old timestamp.
            val fieldSeed: Byte = 0
            val fieldLength = (fieldSeed + 1).toByte()
            holderClass.getField(
                decodeStringC(fieldSeed, fieldLength.toInt(), (fieldLength - 1).toByte())
            ).set(null, computed)

            // The clock name and method are decoded in the same way as in the validity check
            // above.
            val now: Long = try {
                val clockNameOut = arrayOfNulls<Any>(1)
                decodeWithSeed(
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toByte(),
                    1364099819 + (ViewConfiguration.getPressedStateDuration() shr 16),
                    (SystemClock.elapsedRealtime().sign - 105).toShort(),
                    -93 - Color.blue(0),
                    602993614 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    clockNameOut
                )
                val clockClass = Class.forName(clockNameOut[0] as String)
                val clockMethodOut = arrayOfNulls<Any>(1)
                decodeWithSeed(
                    (Process.myTid() shr 22).toByte(),
                    1364099841 - View.MeasureSpec.getSize(0),
                    (-45 - Process.getGidForName("")).toShort(),
                    -93 - ExpandableListView.getPackedPositionForGroup(0).sign,
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 602993618,
                    clockMethodOut
                )
                clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }

            val timestampClass = ClassResolver.resolve(
                View.MeasureSpec.getMode(0) + 130,
                (compareToZero(AudioTrack.getMinVolume()) + 10748).toChar(),
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 18
            ) as Class<*>
            // The same mask, 3 and 157 = 1, gives seed 1, length 0 and offset 1, naming the same
            // timestamp field the validity check reads.
            val timestampSeed = (3 and cipherOffsetB).toByte()
            val timestampLength = (timestampSeed - 1).toByte()
            timestampClass.getField(
                decodeStringC(timestampSeed, timestampLength.toInt(), (timestampLength + 1).toByte())
            ).set(null, now)
            // The new array goes through the comparison below exactly as a cached one would.
            computed
        }

        // Only element 0 of each IntArray is compared: [5] against [5] leads to the write, while
        // [5] against [7] takes the mismatch path; an empty IntArray makes this index throw.
        val expected = (results[1] as IntArray)[0]
        val actual = (results[0] as IntArray)[0]
        if (actual != expected) {
            val details: MutableList<Any?> = ArrayList()
            // Both methods are looked up by literal name, each on a class resolved from numeric
            // arguments, and each receives the whole result array as a single Object[] argument;
            // their return values are collected in details.
            val first: Any? = try {
                val args = arrayOf<Any?>(results)
                (ClassResolver.resolve(
                    TextUtils.getOffsetAfter("", 0) + 1155,
                    (52714 - TextUtils.getOffsetAfter("", 0)).toChar(),
                    ViewConfiguration.getZoomControlsTimeout().sign + 47
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            details.add(first)
            val second: Any? = try {
                val args = arrayOf<Any?>(results)
                (ClassResolver.resolve(
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1155,
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 52714).toChar(),
                    48 - ExpandableListView.getPackedPositionGroup(0L)
                ) as Class<*>)
                    .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            details.add(second)
            // Unboxing null always fails here, so a mismatch ends in an exception.
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        // Reached only when the two compared values match.
        companion.write(eventName)
    }

    companion object {
        @JvmField
        val cipherBytesD: ByteArray = byteArrayOf()
        private var cipherBytes: ByteArray = byteArrayOf()
        @JvmField
        val cipherBytesA: ByteArray = byteArrayOf()
        private var cipherBytesB: ByteArray = byteArrayOf()
        private var cipherShorts: ShortArray? = null
        const val cipherOffsetE: Int = 179
        const val cipherOffsetB: Int = 157
        const val cipherKey: Int = 0xCA
        /**
         * indexBase, charBase and seedMask are never used as stored; each is XORed with KEY and
         * truncated to Int at every use.
         */
        private var indexBase: Int = 1755615391
        private var charBase: Int = 437969177
        private var seedMask: Int = -971641386
        private const val KEY: Long = -0x47aebe6439ea1276L

        // -1, 0 or 1 like a sign, with NaN counted as -1.
        private fun compareToZero(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Builds length * 69 + 4 bytes. The first byte is byteOffset * 15 + 99, and each following
         * byte adds the next table entry, starting at index 7 - intOffset * 3. Values wrap through
         * toByte, and ISO-8859-1 turns each byte into one character. For example, length 0 gives
         * four bytes from three table entries.
         */
        private fun decodeStringF(byteOffset: Byte, length: Short, intOffset: Short): String {
            val size = length * 69 + 4
            var value = byteOffset * 15 + 99
            val table: ByteArray? = cipherBytesD
            var cipherIndex = 6 - intOffset * 3
            val result = ByteArray(size)
            val lastIndex = size - 1
            var position = 0
            if (table == null) {
                value = lastIndex + cipherIndex
            }
            while (true) {
                result[position] = value.toByte()
                if (position == lastIndex) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                cipherIndex++
                value += table!![cipherIndex]
            }
        }

        /**
         * Builds length + 4 bytes. The first byte is 119 - intOffset * 5, and each following byte
         * adds the next table entry minus 2, reading from index 7 - byteOffset * 3 upward. For
         * example, decodeStringC(0, 1, 0) gives five bytes using entries 7 through 10.
         */
        private fun decodeStringC(byteOffset: Byte, length: Int, intOffset: Byte): String {
            var cipherIndex = 7 - byteOffset * 3
            var value = 119 - intOffset * 5
            val table: ByteArray? = cipherBytesA
            val size = length + 4
            val result = ByteArray(size)
            val lastIndex = size - 1
            var position = 0
            if (table == null) {
                val next = value + cipherIndex
                cipherIndex++
                value = next - 2
            }
            while (true) {
                result[position] = value.toByte()
                if (position == lastIndex) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = table!![cipherIndex]
                position++
                cipherIndex++
                value = value + step - 2
            }
        }

        /**
         * Builds 23 - charIndex * 7 bytes, so charIndex 1 gives 16 and charIndex 3 gives 2. The
         * first byte is cipherIndex + 97, and each following byte subtracts the next table entry
         * and 4, starting at index 41 - charVal because tableIndex is increased before each read.
         * The string is delivered through result[0].
         */
        private fun decodeWithTable(cipherIndex: Int, charVal: Short, charIndex: Short, result: Array<Any?>) {
            var tableIndex = 40 - charVal
            val table: ByteArray? = cipherBytes
            val size = 23 - charIndex * 7
            var value = cipherIndex + 97
            val bytes = ByteArray(size)
            var position = 0
            if (table == null) {
                value = value - size - 4
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == size) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                tableIndex++
                value = value - table!![tableIndex] - 4
                position = next
            }
        }

        /**
         * The length is charVal plus the unmasked seedMask; only when that sum is -1 is the length
         * read from the table at keySeed plus the unmasked indexBase. The first character is
         * shiftSeedB plus the unmasked charBase, and each later one adds to the previous character
         * a table entry plus charIndex, truncated and XORed with shiftSeedA. Entries come from
         * cipherBytesB when it is non-null, otherwise from cipherShorts.
         */
        private fun decodeWithSeed(
            shiftSeedA: Byte,
            keySeed: Int,
            charIndex: Short,
            charVal: Int,
            shiftSeedB: Int,
            output: Array<Any?>
        ) {
            val state = DecodeState()
            val stringBuilder = StringBuilder()
            var length = charVal + (seedMask.toLong() xor KEY).toInt()
            val lengthFromTable = if (length == -1) 1 else 0
            if (lengthFromTable != 0) {
                var table: ByteArray? = cipherBytesB
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = (table[index].toLong() xor KEY).toByte()
                    }
                    table = decoded
                }
                length = if (table != null) {
                    ((cipherBytesB[keySeed + (indexBase.toLong() xor KEY).toInt()].toLong() xor KEY).toByte() +
                        (seedMask.toLong() xor KEY).toInt()).toByte().toInt()
                } else {
                    ((cipherShorts!![keySeed + (indexBase.toLong() xor KEY).toInt()].toLong() xor KEY).toShort() +
                        (seedMask.toLong() xor KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips the loop, so output[0] receives an empty string.
            if (length > 0) {
                // Reading starts at keySeed + length - 2 plus the unmasked indexBase, one further
                // when the length came from the table, and the post-decrement walks downward;
                // length 3 consumes two entries.
                state.index = keySeed + length - 2 + (indexBase.toLong() xor KEY).toInt() + lengthFromTable
                state.current = (shiftSeedB + (charBase.toLong() xor KEY).toInt()).toChar()
                stringBuilder.append(state.current)
                state.previous = state.current
                var table: ByteArray? = cipherBytesB
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = (table[index].toLong() xor KEY).toByte()
                    }
                    table = decoded
                }
                val fromBytes = if (table != null) 1 else 0
                state.step = 1
                while (state.step < length) {
                    if (fromBytes != 0) {
                        val value = (cipherBytesB[state.index--].toLong() xor KEY).toByte()
                        state.current =
                            (state.previous.code + ((value + charIndex).toByte().toInt() xor shiftSeedA.toInt())).toChar()
                    } else {
                        val value = (cipherShorts!![state.index--].toLong() xor KEY).toShort()
                        state.current =
                            (state.previous.code + ((value + charIndex).toShort().toInt() xor shiftSeedA.toInt())).toChar()
                    }
                    stringBuilder.append(state.current)
                    state.previous = state.current
                    state.step++
                }
            }
            // output[0] is always set, even to an empty string.
            output[0] = stringBuilder.toString()
        }
    }
}
