/*
 * Handles a failed business-card state query: invoke runs checkIntegrity, then clears the shared
 * flag so PopupMenuCoroutine hides the add-to-contacts item. checkIntegrity reads a timestamp from
 * a static field reached through ClassResolver.load. When that timestamp is -1 or too old, it
 * rebuilds and stores a snapshot array and records the clock. It then compares the first ints of
 * the snapshot's two slots. Reflective names come from the companion decoders, with decodeChars in
 * place of a block cipher.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import kotlin.jvm.internal.Ref
import o.ClassResolver as ProtectedClassLoader
import o.DecodeState as DecodeCursor

internal class StatesErrorHandler(private val enabled: Ref.BooleanRef) {

    fun invoke() {
        checkIntegrity()
        // Reached only when checkIntegrity returns, normally or through its early return.
        enabled.element = false
    }

    // Refreshes a cached snapshot through reflection when it is missing or stale,
    // then crashes on purpose when the two values stored in it differ.
    private fun checkIntegrity() {
        // These are 1, 1 and 0; decodeFieldName(1, 1, 0) gives length 0 + 4 = 4 and start index 7
        // - 3 = 4, and the same call names the field for this read and for the final write.
        val first: Byte = 1
        val second = first
        val third = (second - 1).toByte()
        var stale = false
        // Any Exception here is replaced by a bare RuntimeException below, dropping the original
        // cause.
        try {
            val holder = ProtectedClassLoader.load(
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 130,
                (View.MeasureSpec.getSize(0) + 10748).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 19
            ) as Class<*>
            // A static field, read with a null instance.
            val timestamp = holder.getField(decodeFieldName(first.toShort(), second, third.toShort())).getLong(null)
            if (timestamp == -1L) {
                stale = true
            } else {
                val clockClassName = arrayOfNulls<Any>(1)
                // decodeChars reads start, length, shift and rotation from params[0] to params[3]
                // and returns its string through out[0].
                decodeChars(false, intArrayOf(), byteArrayOf(), clockClassName)
                val clock = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(false, intArrayOf(), byteArrayOf(), clockMethodName)
                // Stale once the clock reading exceeds the stored value by more than 1953: stored
                // 5000 and reading 6954 gives 6953 < 6954, so stale.
                if (timestamp + 1953L < (clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)) {
                    stale = true
                }
            }
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val snapshot: Array<*>
        if (!stale) {
            val holder = ProtectedClassLoader.load(
                Color.rgb(0, 0, 0) + 16777346,
                (10748 - Color.red(0)).toChar(),
                18 - Color.alpha(0)
            ) as Class<*>
            val seed: Byte = 0
            // decodeFieldName(0, 0, 1) builds a 5-byte name from start index 7, the field the
            // stale branch writes below.
            snapshot = holder.getField(decodeFieldName(seed.toShort(), seed, (seed + 1).toByte().toShort())).get(null) as Array<*>
        } else {
            val contextClassName = arrayOfNulls<Any>(1)
            decodeChars(false, intArrayOf(), byteArrayOf(), contextClassName)
            val contextHolder = Class.forName(contextClassName[0] as String)
            val contextMethodName = arrayOfNulls<Any>(1)
            // The method name is decoded with reversal on, unlike the class name before it.
            decodeChars(true, intArrayOf(), byteArrayOf(), contextMethodName)
            var context = contextHolder.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // Without a context nothing is built or compared, and invoke still clears the flag.
            if (context == null) {
                return
            }
            val signatureValue = try {
                // The static method takes one Object, here this handler, and its Int result feeds
                // the snapshot read.
                val args = arrayOf<Any?>(this)
                val classSeed = STRING_DATA!![25]
                val classOffset = STRING_DATA!![25]
                val className = arrayOfNulls<Any>(1)
                // The class name uses byte 25 three ways: as the length seed, with bits 0x24 set
                // as the index seed, and as the value offset.
                decodeString(classSeed.toShort(), (classSeed.toInt() or 0x24).toByte(), classOffset.toInt(), className)
                val verifier = Class.forName(className[0] as String)
                val methodSeed = STRING_DATA!![25]
                val methodOffset = STRING_DATA!![7]
                val methodName = arrayOfNulls<Any>(1)
                // The method name uses byte 25 with bits 0x15 set and byte 7 as the value offset.
                decodeString(methodSeed.toShort(), (methodSeed.toInt() or 0x15).toByte(), methodOffset.toInt(), methodName)
                verifier.getMethod(methodName[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Unwraps InvocationTargetException so the target's own exception propagates.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            snapshot = try {
                // Arguments for a static method with parameters (resolved class, int, int):
                // application context, the Int above, and 4.
                val args = arrayOf<Any?>(context, signatureValue, 4)
                val classSeed = NAME_DATA!![18]
                // The class name uses NAME_DATA bytes 18, 18, 64; the method name swaps them to
                // 64, 64, 18.
                val reader = Class.forName(decodeName(classSeed.toInt(), classSeed.toInt(), NAME_DATA!![64]))
                val methodSeed = NAME_DATA!![64]
                val methodName = decodeName(methodSeed.toInt(), methodSeed.toInt(), NAME_DATA!![18])
                val typeSeed = STRING_DATA!![7]
                val typeShift = STRING_DATA!![9]
                val typeOffset = STRING_DATA!![32]
                val parameterName = arrayOfNulls<Any>(1)
                decodeString(typeSeed.toShort(), typeShift, typeOffset.toInt(), parameterName)
                // getMethod matches exactly, so these types must line up with args, with primitive
                // ints.
                val parameterTypes = arrayOf<Class<*>?>(
                    Class.forName(parameterName[0] as String),
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                reader.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<*>
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Stores the snapshot where the fresh branch reads it, so calls inside the window
            // reuse it.
            val snapshotHolder = ProtectedClassLoader.load(
                129 - MotionEvent.axisFromString(""),
                (10748 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 18
            ) as Class<*>
            val seed: Byte = 0
            snapshotHolder.getField(decodeFieldName(seed.toShort(), seed, (seed + 1).toByte().toShort())).set(null, snapshot)
            // Read after storing and written below as the new timestamp, restarting the 1953
            // window.
            val now = try {
                val clockClassName = arrayOfNulls<Any>(1)
                decodeChars(false, intArrayOf(), byteArrayOf(), clockClassName)
                val clock = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(false, intArrayOf(), byteArrayOf(), clockMethodName)
                clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            (ProtectedClassLoader.load(
                130 - View.MeasureSpec.getMode(0),
                (10748 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                TextUtils.indexOf("", '0', 0) + 19
            ) as Class<*>).getField(decodeFieldName(first.toShort(), second, third.toShort())).set(null, now)
        }
        // Only the first int of each slot is compared; equal values end the check.
        val expected = (snapshot[1] as IntArray)[0]
        val actual = (snapshot[0] as IntArray)[0]
        if (actual != expected) {
            val details = ArrayList<Any?>()
            // On a mismatch two static methods are called with the snapshot as their single
            // Object[] argument.
            val firstDetail = try {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                (ProtectedClassLoader.load(
                    Process.getGidForName("") + 1156,
                    (52714 - View.getDefaultSize(0, 0)).toChar(),
                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 47
                ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *arrayOf<Any?>(snapshot))
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            details.add(firstDetail)
            val secondDetail = try {
                val length = PointF.length(0.0f, 0.0f)
                (ProtectedClassLoader.load(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1155,
                    ((Process.myPid() shr 22) + 52714).toChar(),
                    48 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java)
                    .invoke(null, *arrayOf<Any?>(snapshot))
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            details.add(secondDetail)
            val noContext: Context? = null
            val missing: Int? = null
            Toast.makeText(noContext, actual + missing!!, 1).show()
        }
    }

    companion object {
        @JvmField
        val NAME_DATA: ByteArray? = byteArrayOf()
        const val NAME_SEED = 121
        @JvmField
        val FIELD_NAME_DATA: ByteArray? = byteArrayOf()
        const val FIELD_NAME_SEED = 36
        private var STRING_DATA: ByteArray? = byteArrayOf()
        const val STRING_SEED = 49
        /**
         * Stored masked; decodeChars unmasks into a new array on each call, leaving this field as
         * stored.
         */
        private var CHAR_DATA: CharArray? = charArrayOf()

        // Decodes a name from CHAR_DATA: unmask, optional bit expansion, rotation, reversal and shift
        private fun decodeChars(reversed: Boolean, params: IntArray, bits: ByteArray?, out: Array<Any?>) {
            // Steps run in order: copy a slice, optional bit expansion, left rotation, optional
            // reversal, then subtract the shift.
            val cursor = DecodeCursor()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = CHAR_DATA
            if (source != null) {
                val size = source.size
                val unmasked = CharArray(size)
                for (k in 0 until size) {
                    // toInt().toChar() keeps only the low 16 bits of the 64-bit mask.
                    unmasked[k] = (source[k].code.toLong() xor -0x3eea7e42c067f4aeL).toInt().toChar()
                }
                source = unmasked
            }
            var chars = CharArray(length)
            // Copies length chars from index start and throws IndexOutOfBoundsException if they
            // run past the table.
            System.arraycopy(source, start, chars, 0, length)
            if (bits != null) {
                val expanded = CharArray(length)
                cursor.position = 0
                var previous = '\u0000'
                while (cursor.position < length) {
                    // Each char becomes 2c + bit minus the previous output: c = 50 with bit 1
                    // after 0 gives 101, then c = 60 with bit 0 gives 120 - 101 = 19.
                    if (bits[cursor.position].toInt() == 1) {
                        expanded[cursor.position] = ((chars[cursor.position].code shl 1) + 1 - previous.code).toChar()
                    } else {
                        expanded[cursor.position] = ((chars[cursor.position].code shl 1) - previous.code).toChar()
                    }
                    previous = expanded[cursor.position]
                    cursor.position++
                }
                chars = expanded
            }
            // Rotates left: with length 5 and rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reversed) {
                val flipped = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    flipped[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = flipped
            }
            // A shift of zero or less leaves the chars unchanged.
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = (chars[cursor.position].code - params[2]).toChar()
                    cursor.position++
                }
            }
            out[0] = String(chars)
        }

        // Decodes a field name from FIELD_NAME_DATA
        private fun decodeFieldName(s: Short, b: Byte, s1: Short): String {
            val data = FIELD_NAME_DATA
            // Builds s1 + 4 bytes from 119 - b * 5, adding data[index] - 2 each step with index
            // starting at 7 - s * 3 and advancing after each read; 100 and a table byte of 3 give
            // 101.
            var value = 119 - b * 5
            val length = s1 + 4
            var index = 7 - s * 3
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            if (data == null) {
                value = value + index++ - 2
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    // String(byte[], hibyte) gives each char a zero high byte, so byte -1 becomes
                    // char 255.
                    return java.lang.String(out, 0).toString()
                }
                position++
                val delta = data!![index]
                index++
                value = value + delta - 2
            }
        }

        // Decodes a class or method name from NAME_DATA
        private fun decodeName(i: Int, i1: Int, b: Byte): String {
            val data = NAME_DATA
            // Builds b * 15 + 28 bytes from 99 - i * 17, adding data[index] + 3 each step; index
            // starts at 30 - i1 * 27 and advances before each read, so the first read is one past
            // it.
            val length = b * 15 + 28
            var index = 30 - i1 * 27
            var value = 99 - i * 17
            val out = ByteArray(length)
            var position = 0
            if (data == null) {
                value = value + index + 3
            }
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    return java.lang.String(out, 0).toString()
                }
                value = value + data!![index] + 3
                position = next
            }
        }

        // Decodes a class or method name from STRING_DATA
        private fun decodeString(s: Short, b: Byte, i: Int, out: Array<Any?>) {
            // index begins at b + 4 and advances before each read, so the first table byte is at b
            // + 5; s * 7 + 16 bytes are built from 106 - i, adding data[index] - 4 each step.
            var index = b + 4
            val length = s * 7 + 16
            val data = STRING_DATA
            var value = 106 - i
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            if (data == null) {
                value = index + last - 4
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value = value + data!![index] - 4
                position = next
            }
        }
    }
}
