/*
 * Forwards each text change of an EditText into a coroutine ProducerScope and runs a reflective
 * integrity check before every edit. In beforeTextChanged, an array of check values held in a
 * static field is reused while a stored long stamp is still fresh. Otherwise the array is rebuilt
 * through a reflective static call, and both the array and a new stamp are written back. The first
 * ints of two IntArrays in that array are then compared, and a mismatch calls two report methods
 * and ends the call with an exception. The companion holds the byte tables and decoders that
 * produce the class, method and field names the check uses.
 */
package o

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import kotlinx.coroutines.channels.ProducerScope

class ChannelTextWatcher(
    channel: ProducerScope<CharSequence>
) : TextWatcher {
    /**
     * The unchecked cast widens the element type to nullable so onTextChanged can send the
     * nullable s without a null check; it is the same scope object, only retyped.
     */
    @Suppress("UNCHECKED_CAST")
    private val channel = channel as ProducerScope<CharSequence?>

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Only start is read from the arguments, and it is passed on to the reflective compute call.
     * Any failure while judging freshness surfaces as a bare RuntimeException with the original
     * cause dropped.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Integrity check: reuses the cached values while their stamp is fresh, otherwise recomputes and stores them
        val isFresh = try {
            val stampClass = ClassResolver.resolve(
                130 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (Drawable.resolveOpacity(0, 0) + 10748).toChar(),
                ((Process.getThreadPriority(0) + 20) shr 6) + 18
            ) as Class<*>
            val stampStart = (fieldNameTable[5] + 1).toByte()
            val stampLength = (-stampStart).toByte()
            val stamp = stampClass.getField(decodeFieldName(stampStart.toShort(), stampLength.toInt(), stampLength.toShort())).getLong(null)
            // A stamp of -1 means the cache was never filled, so the array is rebuilt.
            if (stamp == -1L) {
                false
            } else {
                val clockClassName = arrayOfNulls<Any>(1)
                decodeChars(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 23,
                    ViewConfiguration.getMaximumFlingVelocity() shr 16,
                    View.resolveSize(0, 0).toChar(),
                    clockClassName
                )
                val clockClass = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(
                    TextUtils.indexOf("", '0', 0) + 16,
                    View.MeasureSpec.getMode(0) + 22,
                    (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar(),
                    clockMethodName
                )
                // The cache counts as fresh while the stored stamp plus 1924 is at least the Long
                // returned by the decoded static method; for example, a stamp of 10000 stays fresh
                // until that method returns more than 11924.
                stamp + 1924L >= clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            }
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val checkValues: Array<*>
        // The reuse path reads the same static field that the rebuild path writes at 125, so both
        // sides must decode the same field name.
        if (isFresh) {
            val valuesClass = ClassResolver.resolve(
                Process.getGidForName("") + 131,
                (10748 - KeyEvent.normalizeMetaState(0)).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 19
            ) as Class<*>
            val valuesStart = (-fieldNameTable[5]).toByte()
            val valuesLength = (valuesStart - 2).toByte()
            checkValues = valuesClass.getField(decodeFieldName(valuesStart.toShort(), valuesLength.toInt(), valuesLength.toShort())).get(null) as Array<*>
        } else {
            val contextClassName = arrayOfNulls<Any>(1)
            decodeChars(
                26 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                37 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                View.resolveSize(0, 0).toChar(),
                contextClassName
            )
            val contextClass = Class.forName(contextClassName[0] as String)
            val contextMethodName = arrayOfNulls<Any>(1)
            decodeChars(
                18 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                Gravity.getAbsoluteGravity(0, 0) + 63,
                (31237 - AndroidCharacter.getMirror('0').code).toChar(),
                contextMethodName
            )
            // The decoded static method is invoked with no receiver. If it returns null, or the
            // application context is null, the return below skips the whole check for this edit.
            var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            if (context == null) {
                return
            }
            // Rebuilds the values by invoking a static method whose parameters are (decoded type,
            // Int, Int) with the arguments (context, start, 4); the slots in args must line up
            // with parameterTypes.
            checkValues = try {
                val args = arrayOfNulls<Any>(3)
                args[2] = 4
                args[1] = start
                args[0] = context
                val classSeed = methodNameTable[27].toInt()
                val computeClass = Class.forName(decodeMethodName(classSeed, classSeed, (classSeed or 0x1a).toByte().toInt()))
                val methodSeed = methodNameTable[17].toInt()
                val computeMethodName = decodeMethodName(methodSeed, methodSeed, (-methodSeed).toByte().toInt())
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val typeName = arrayOfNulls<Any>(1)
                decodeTypeName(typeName)
                parameterTypes[0] = Class.forName(typeName[0] as String)
                parameterTypes[1] = Int::class.java
                parameterTypes[2] = Int::class.java
                computeClass.getMethod(computeMethodName, *parameterTypes).invoke(null, *args) as Array<*>
            } catch (e: Throwable) {
                // Reflection wraps the target's exception in InvocationTargetException; rethrowing
                // the cause lets the original exception propagate, falling back to e when there is
                // no cause.
                throw e.cause ?: e
            }
            val valuesClass = ClassResolver.resolve(
                (ViewConfiguration.getTapTimeout() shr 16) + 130,
                (10748 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                SystemClock.elapsedRealtime().compareTo(0L) + 17
            ) as Class<*>
            val valuesStart = (-fieldNameTable[5]).toByte()
            val valuesLength = (valuesStart - 2).toByte()
            // The array is stored before the stamp is written at 153. A failure between the two
            // keeps the old stamp, so a stamp of -1 still forces a rebuild on the next call.
            valuesClass.getField(decodeFieldName(valuesStart.toShort(), valuesLength.toInt(), valuesLength.toShort())).set(null, checkValues)
            val now = try {
                val clockClassName = arrayOfNulls<Any>(1)
                decodeChars(
                    22 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    KeyEvent.getDeadChar(0, 0),
                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                    clockClassName
                )
                val clockClass = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 15,
                    70 - AndroidCharacter.getMirror('0').code,
                    (AndroidCharacter.getMirror('0').code - 48).toChar(),
                    clockMethodName
                )
                clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val stampClass = ClassResolver.resolve(
                ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 131,
                (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 10747).toChar(),
                18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            ) as Class<*>
            val stampStart = (fieldNameTable[5] + 1).toByte()
            val stampLength = (-stampStart).toByte()
            // Writing the new stamp sends later calls down the reuse path until the test at 61
            // turns false.
            stampClass.getField(decodeFieldName(stampStart.toShort(), stampLength.toInt(), stampLength.toShort())).set(null, now)
        }
        // Index 1 holds the expected value and index 0 the actual one; each entry must be a
        // non-empty IntArray, or a cast or index exception is thrown here.
        val expected = (checkValues[1] as IntArray)[0]
        val actual = (checkValues[0] as IntArray)[0]
        if (actual != expected) {
            val reports = ArrayList<Any?>()
            // Spreading arrayOf(checkValues) hands the whole array to the method as its single
            // Object[] argument, rather than passing its elements as separate arguments.
            val firstReport = try {
                val classIndex = TextUtils.getTrimmedLength("") + 1155
                val classKey = (52714 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                val minVolume = AudioTrack.getMinVolume()
                (ClassResolver.resolve(
                    classIndex,
                    classKey,
                    48 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1)
                ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *arrayOf<Any?>(checkValues))
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            reports.add(firstReport)
            // The second report method receives the same array in the same way as the first.
            val secondReport = try {
                val classIndex = View.getDefaultSize(0, 0) + 1155
                val minVolume = AudioTrack.getMinVolume()
                (ClassResolver.resolve(
                    classIndex,
                    (52714 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1)).toChar(),
                    (Process.myTid() shr 22) + 48
                ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *arrayOf<Any?>(checkValues))
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            reports.add(secondReport)
            // The !! on a null Int throws NullPointerException before makeText runs, so a mismatch
            // ends beforeTextChanged with that exception and no toast is shown.
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // trySend does not suspend and its result is ignored, so a value the channel cannot take
        // at that moment is not delivered.
        channel.trySend(s)
    }

    companion object {
        val methodNameTable = byteArrayOf()
        val methodTableSeed = 212
        val fieldNameTable = byteArrayOf()
        val fieldTableSeed = 210
        private val typeNameTable = byteArrayOf()
        val checkSeed = 53
        private val charKey = -4526902787841366631L
        private val charTable = charArrayOf()

        /**
         * Builds a string of length chars read from charTable starting at offset. Each char is
         * XORed with a constant and cut to 16 bits, then XORed with the index times a derived key
         * and with key. The low 16 bits of each result become one char, and the string is written
         * to out[0].
         */
        private fun decodeChars(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            val cursor = DecodeState()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                values[cursor.index] = (charTable[cursor.index + offset].code.toLong() xor 0x4a5514bc3e616ecL).toInt().toChar().code.toLong() xor (cursor.index * (0x4a5514bc3e616ecL xor charKey)) xor key.code.toLong()
                cursor.index++
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                cursor.index++
            }
            out[0] = String(chars)
        }

        /**
         * Builds length = 5 - lengthDelta bytes, so a lengthDelta of -3 gives 8. The first byte is
         * 119 - 5 * start, and each later byte adds table[index] - 2, reading the table from
         * offset + 5 onward. The String constructor with high byte 0 turns each byte into one char
         * in 0..255.
         */
        private fun decodeFieldName(offset: Short, start: Int, lengthDelta: Short): String {
            val table = fieldNameTable
            var index = offset + 4
            var value = 119 - start * 5
            val length = 5 - lengthDelta
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            if (table == null) {
                value = index + value - 2
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                value = value + table[index] - 2
            }
        }

        /**
         * Builds length = 13 * lengthSeed + 15 bytes, so a lengthSeed of 1 gives 28. The first
         * byte is 111 - 29 * seed, and each later byte adds table[index] - 3, reading the table
         * from offset + 5 onward.
         */
        private fun decodeMethodName(seed: Int, lengthSeed: Int, offset: Int): String {
            val length = lengthSeed * 13 + 15
            val table = methodNameTable
            var index = offset + 4
            var value = 111 - seed * 29
            val bytes = ByteArray(length)
            var position: Int
            if (table == null) {
                value = length + value - 3
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    return java.lang.String(bytes, 0).toString()
                }
                value = value + table[index] - 3
                position = next
            }
        }

        /**
         * Builds a fixed 23-byte string, positions 0 to 22, and writes it to out[0]. The first
         * byte is 97, and each later byte subtracts table[index] + 8, reading the table from index
         * 4 onward.
         */
        private fun decodeTypeName(out: Array<Any?>) {
            val table = typeNameTable
            val bytes = ByteArray(23)
            var index = 4
            var position: Int
            var value: Int
            if (table == null) {
                position = 0
                index++
                value = 4 - 22 - 8
            } else {
                value = 97
                index = 4
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == 22) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val step = table[index]
                position++
                index++
                value = value - step - 8
            }
        }
    }
}
