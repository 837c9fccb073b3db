/*
 * On each animation frame, copies the animator's current value into the target drawable's progress
 * and redraws it. First it runs a check that compares the first elements of two int arrays. The
 * class, method and field names this check needs are built at run time by the three companion
 * decoders and then resolved through reflection. A stored timestamp decides whether the previously
 * stored arrays are reused or fetched again, using the application context and an Int derived from
 * this listener. After a fetch, both the arrays and a new timestamp are written back. When the two
 * elements differ, the call throws instead of updating the drawable.
 */
package o

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import kotlin.math.sign

class AnimatedValueSyncListener(private val target: RectStackDrawable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The stored pair of values is reused while its timestamp is recent enough; otherwise it is computed and stored again
        val cacheValid = try {
            val holderClass = Agent.lookupClass(106 - TextUtils.getTrimmedLength(""), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(), 24 - (Process.myPid() shr 22)) as Class<*>
            val fieldKey = (KEY_SEED and 0x1a).toByte()
            val fieldOffset = EMPTY_BYTES[6]
            val timestamp = holderClass.getField(decodeFieldName(fieldKey.toInt(), fieldOffset.toShort(), (fieldOffset.toInt() or 0x2e).toByte().toInt())).getLong(null)
            // A stored timestamp of -1 always sends the call down the fetch path.
            if (timestamp == -1L) {
                false
            } else {
                val clockNameLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 22
                val clockNameOffset = ViewConfiguration.getPressedStateDuration() shr 16
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val clockClassName = arrayOfNulls<Any>(1)
                decodeChars(clockNameLength, clockNameOffset, (elapsedCpuTime.sign - 1).toChar(), clockClassName)
                val clockClass = Class.forName(clockClassName[0] as String)
                val methodNameLength = 15 - ((Process.getThreadPriority(0) + 20) shr 6)
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val methodNameOffset = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 22
                val uptimeMillis = SystemClock.uptimeMillis()
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(methodNameLength, methodNameOffset, (4669 - uptimeMillis.sign).toChar(), clockMethodName)
                // The stored arrays count as valid while the timestamp plus 1972 is at least the
                // value returned by the resolved no-argument static method. For a timestamp of
                // 10000, they are reused until that method returns more than 11972.
                timestamp + 1972L >= clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            }
        } catch (e: Exception) {
            // Any failure during the check becomes a RuntimeException with no message or cause, so
            // the original exception is not kept.
            throw RuntimeException()
        }

        val values: Array<*>
        if (cacheValid) {
            val classIndex = 105 - MotionEvent.axisFromString("")
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // The field name is decoded from the same table indices that the fetch branch uses
            // when it writes the arrays, so both branches read and write one field.
            val holderClass = Agent.lookupClass(classIndex, (1 - elapsedRealtime.sign).toChar(), (ViewConfiguration.getScrollDefaultDelay() shr 16) + 24) as Class<*>
            val table = EMPTY_BYTES
            values = holderClass.getField(decodeFieldName(table[58].toInt(), table[8].toShort(), table[6].toInt())).get(null) as Array<*>
        } else {
            val contextNameLength = 25 - MotionEvent.axisFromString("")
            val contextNameOffset = TextUtils.indexOf("", '0', 0, 0) + 38
            val contextNameKey = (((Process.getThreadPriority(0) + 20) shr 6) + 50638).toChar()
            val contextClassName = arrayOfNulls<Any>(1)
            decodeChars(contextNameLength, contextNameOffset, contextNameKey, contextClassName)
            val contextClass = Class.forName(contextClassName[0] as String)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val methodNameLength = zoomControlsTimeout.sign + 17
            val methodNameOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 63
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val contextMethodName = arrayOfNulls<Any>(1)
            decodeChars(methodNameLength, methodNameOffset, (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(), contextMethodName)
            // The context comes from a resolved static method with no arguments. Its application
            // context is used whenever a non-null context is returned.
            var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // With no context the check is skipped: the drawable is still updated, and the stored
            // arrays and timestamp stay untouched.
            if (context == null) {
                target.progress = animator.animatedValue as Float
                target.invalidateSelf()
                return
            }

            // The identity is the Int returned by a resolved static method that receives this
            // listener as its only argument.
            val identity = try {
                val classKey = (encodedNameBytes[5] + 1).toByte()
                val classPosition = (-encodedNameBytes[5]).toByte()
                val className = arrayOfNulls<Any>(1)
                decodeBytes(classKey.toInt(), classPosition.toInt(), classPosition.toShort(), className)
                val identityClass = Class.forName(className[0] as String)
                val methodKey = (encodedNameBytes[5] + 1).toByte()
                val methodName = arrayOfNulls<Any>(1)
                decodeBytes(methodKey.toInt(), methodKey.toInt(), methodKey.toShort(), methodName)
                identityClass.getMethod(methodName[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                // Reflection wraps the callee's exception in InvocationTargetException; rethrowing
                // the cause surfaces the callee's own exception.
                throw e.cause ?: e
            }

            // The argument order matches the (Context, int) signature resolved below: the context
            // goes in slot 0 and the boxed identity in slot 1.
            values = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = identity
                args[0] = context
                val classIndex = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 106
                val classDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val maxVolume = AudioTrack.getMaxVolume()
                (Agent.lookupClass(classIndex, (if (classDegrees > 0.0) 1 else if (classDegrees == 0.0) 0 else -1).toChar(), 25 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>)
                    .getMethod(decodeFieldName(EMPTY_BYTES[6].toInt(), EMPTY_BYTES[59].toShort(), EMPTY_BYTES[51].toInt()), Context::class.java, Int::class.javaPrimitiveType)
                    .invoke(null, *args) as Array<*>
            } catch (e: Throwable) {
                // Unwraps the callee's exception the same way as for the identity call.
                throw e.cause ?: e
            }

            val storeClass = Agent.lookupClass((ViewConfiguration.getFadingEdgeLength() shr 16) + 106, View.combineMeasuredStates(0, 0).toChar(), 24 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>
            val table = EMPTY_BYTES
            // Stores the fetched arrays so that later frames can reuse them while the timestamp
            // check passes.
            storeClass.getField(decodeFieldName(table[58].toInt(), table[8].toShort(), table[6].toInt())).set(null, values)

            // Gets the new timestamp from another resolved no-argument method. Any failure becomes
            // a bare RuntimeException, as in the validity check.
            val now = try {
                val clockNameLength = View.resolveSize(0, 0) + 22
                val clockNameOffset = TextUtils.indexOf("", "")
                val clockNameKey = Color.alpha(0).toChar()
                val clockClassName = arrayOfNulls<Any>(1)
                decodeChars(clockNameLength, clockNameOffset, clockNameKey, clockClassName)
                val clockClass = Class.forName(clockClassName[0] as String)
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val clockMethodLength = 16 - elapsedRealtimeNanos.sign
                val clockMethodOffset = 22 - View.resolveSize(0, 0)
                val clockMethodKey = (4668 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(clockMethodLength, clockMethodOffset, clockMethodKey, clockMethodName)
                clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }

            val timestampClassIndex = 106 - (KeyEvent.getMaxKeyCode() shr 16)
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val timestampClass = Agent.lookupClass(timestampClassIndex, packedPositionForGroup.sign.toChar(), KeyEvent.keyCodeFromString("") + 24) as Class<*>
            val fieldKey = (KEY_SEED and 0x1a).toByte()
            val fieldOffset = EMPTY_BYTES[6]
            // The timestamp is written after the arrays, so the next frame's validity check is
            // measured from this fetch.
            timestampClass.getField(decodeFieldName(fieldKey.toInt(), fieldOffset.toShort(), (fieldOffset.toInt() or 0x2e).toByte().toInt())).set(null, now)
        }

        // Slot 1 supplies the expected value and slot 0 the actual one, each read from index 0 of
        // an IntArray.
        val expected = (values[1] as IntArray)[0]
        val actual = (values[0] as IntArray)[0]
        if (actual != expected) {
            NetworkType(actual, expected, 512)
            // On a mismatch, the `!!` on a null Int throws NullPointerException while the Toast
            // arguments are evaluated, so no Toast is shown and this frame leaves the drawable
            // unchanged.
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        // Reached when the values match. The cast requires the animator to produce Float values,
        // otherwise it throws ClassCastException.
        target.progress = animator.animatedValue as Float
        target.invalidateSelf()
    }

    companion object {
        @JvmField
        val EMPTY_BYTES = byteArrayOf()

        @JvmField
        val KEY_SEED = 44

        @JvmField
        val readCode = 208
        /**
         * Table that decodeBytes walks to build class and method names.
         */
        private var encodedNameBytes = byteArrayOf()
        /**
         * XORed with a constant and scaled by the character index, giving each position in
         * decodeChars a different key.
         */
        private var writeSeed = 8212201776119787586L
        private var charKeys = charArrayOf()

        // Decodes a string of the given length from charKeys, starting at offset
        private fun decodeChars(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            // Each output char is the table char XORed with a constant and cut to 16 bits, then
            // XORed with the index-scaled key and the per-call key. The second loop keeps only the
            // low 16 bits of each long.
            val counter = LoopCounter()
            val decoded = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                decoded[counter.index] = (charKeys[counter.index + offset].code.toLong() xor 0x4a5514bc3e616ecL).toInt().toChar().code.toLong() xor (counter.index * (0x4a5514bc3e616ecL xor writeSeed)) xor key.code.toLong()
                counter.index++
            }
            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                chars[counter.index] = decoded[counter.index].toInt().toChar()
                counter.index++
            }
            // The string is returned through out[0], the same way decodeBytes returns its result.
            out[0] = String(chars)
        }

        // Decodes a member name from EMPTY_BYTES
        private fun decodeFieldName(lengthKey: Int, valueKey: Short, positionKey: Int): String {
            // Length, start position and first byte are all offsets from the keys; a lengthKey of
            // 3 gives a 23-byte name.
            val length = lengthKey + 20
            var position = 50 - positionKey
            var value = 82 - valueKey
            val table: ByteArray? = EMPTY_BYTES
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            if (table == null) {
                var next = position
                next++
                value = last + -position + 2
                position = next
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // After each byte is written, the next value subtracts the table byte at the
                // current position and adds 2. A table byte of 2 therefore repeats the previous
                // character.
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = table!![position]
                index++
                position++
                value = value + -step + 2
            }
        }

        // Decodes a class or method name from encodedNameBytes
        private fun decodeBytes(lengthKey: Int, positionKey: Int, valueKey: Short, out: Array<Any?>) {
            // A lengthKey of 3 gives a 10-byte name.
            val length = 16 - lengthKey * 2
            val table: ByteArray? = encodedNameBytes
            // Each positionKey unit moves the start 15 bytes further into the table, plus a fixed
            // 4.
            var position = positionKey * 15 + 4
            var value = valueKey + 105
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            if (table == null) {
                position++
                index = 0
                value = value + last + 2
            } else {
                index = 0
            }
            while (true) {
                // Unlike decodeFieldName, the table byte is added: the next value is the current
                // value plus the table byte plus 2.
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val step = table!![position]
                position++
                value = value + step + 2
            }
        }
    }
}
