/*
 * Runs as a toolbar task that asks its host's controller to leave the active mode. Before that, it
 * runs a reflective check: it takes the stored result from a static field while the time stamp
 * next to it is fresh, and otherwise computes the result again through signature-based static
 * calls and stores it with a new stamp. Differing check values end in a crash, and in that case
 * the exit never happens. The companion's decoders produce every class, method and field name the
 * check uses, each reading its own byte or char table.
 */
package app

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import java.util.ArrayList

/**
 * The host is kept only so that run() can reach its controller when the task executes.
 */
class ExitActiveModeTask(host: ActiveModeHost) : ToolbarTask {

    private var host: ActiveModeHost

    /**
     * The check always runs before the exit. If no context can be found, the check is skipped but
     * the exit still goes ahead. An exception thrown by the check stops the task before the exit.
     */
    override fun run() {
        // Integrity check: reuses the stored check result while it is fresh, otherwise recomputes and stores it;
        // differing values end in a crash.
        kotlin.run verification@{
            var cached = false
            try {
                val stampHolder = HiddenClassLoader.load(Drawable.resolveOpacity(0, 0) + 130,
                        (10748 - TextUtils.indexOf("", "")).toChar(), 18 - Gravity.getAbsoluteGravity(0, 0)) as Class<*>
                // With a fieldNameSeed of 11, stampKey is 11 and 5, which is 1, and stampLength is
                // 0. decodeFieldName therefore builds a 4-byte name.
                val stampKey = (fieldNameSeed and 5).toByte()
                val stampLength = (stampKey - 1).toByte()
                val stamp = stampHolder.getField(decodeFieldName(stampKey.toShort(), stampLength.toInt(), stampLength)).getLong(null)
                if (stamp != -1L) {
                    // The clock class and its static no-argument method are named by decodeName,
                    // each from a length, an offset into cipherChars and a char key.
                    val classLength = (android.os.Process.myTid() shr 22) + 22
                    val classOffset = ViewConfiguration.getDoubleTapTimeout() shr 16
                    val classKey = (8737 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    val classOut = arrayOfNulls<Any>(1)
                    decodeName(classLength, classOffset, classKey, classOut)
                    val clock = Class.forName(classOut[0] as String)
                    val methodLength = 15 - TextUtils.indexOf("", "", 0, 0)
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val methodOffset = 22 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                    val methodKey = (ExpandableListView.getPackedPositionChild(0L) + 43092).toChar()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeName(methodLength, methodOffset, methodKey, methodOut)
                    // The stored result counts as fresh while stamp + 1995 is not less than the
                    // clock value. For example, a stamp of 1000 stays fresh up to 2995. The
                    // toolbar's own check uses 1897.
                    cached = stamp + 1995L >= clock.getDeclaredMethod(methodOut[0] as String).invoke(null) as Long
                }
            } catch (e: Exception) {
                // Any failure while reading the stamp or the clock becomes a RuntimeException that
                // carries no cause.
                throw RuntimeException()
            }

            val result: Array<Any?>
            if (cached) {
                val resultHolder = HiddenClassLoader.load(129 - TextUtils.indexOf("", '0'),
                        (10747 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 18) as Class<*>
                // resultKey 0 with resultLength 1 makes decodeFieldName build a 5-byte field name,
                // which is 5 − 0.
                val resultKey: Byte = 0
                val resultLength = (resultKey + 1).toByte()
                @Suppress("UNCHECKED_CAST")
                result = resultHolder.getField(decodeFieldName(resultKey.toShort(), resultLength.toInt(), resultLength)).get(null) as Array<Any?>
            } else {
                // This task has no view context, so a static no-argument method on a decoded class
                // supplies one. Its application context is used, and a null at either step skips
                // the check.
                val classLength = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 26
                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val classOffset = (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 37
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val classKey = ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar()
                val classOut = arrayOfNulls<Any>(1)
                decodeName(classLength, classOffset, classKey, classOut)
                val contextSource = Class.forName(classOut[0] as String)
                val methodLength = 18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val methodOffset = -16777153 - Color.rgb(0, 0, 0)
                val methodKey = KeyEvent.normalizeMetaState(0).toChar()
                val methodOut = arrayOfNulls<Any>(1)
                decodeName(methodLength, methodOffset, methodKey, methodOut)
                var context = contextSource.getMethod(methodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) return@verification

                // A static one-argument method is called with this task and must return an Int.
                // The target's own exception is rethrown in place of the reflection wrapper.
                val signatureKey: Int = try {
                    val args = arrayOf<Any?>(this)
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeReflectionName(reflectionNameData[25].toInt(), reflectionNameData[9].toInt(), reflectionNameData[25].toInt(), nameOut)
                    val target = Class.forName(nameOut[0] as String)
                    val nameKey = reflectionNameData[9]
                    val nameIndex = (-reflectionNameData[31]).toByte()
                    val methodNameOut = arrayOfNulls<Any>(1)
                    decodeReflectionName(nameKey.toInt(), nameKey.toInt(), nameIndex.toInt(), methodNameOut)
                    target.getMethod(methodNameOut[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                @Suppress("UNCHECKED_CAST")
                result = try {
                    val args = arrayOf<Any?>(context, signatureKey, 4)
                    val targetLength = (methodNameData[19] - 1).toByte()
                    val targetIndex = methodNameData[19]
                    val target = Class.forName(decodeMethodName(targetLength.toInt(), targetIndex.toInt(), (targetIndex - 1).toByte().toInt()))
                    val nameLength = methodNameData[19]
                    val methodName = decodeMethodName(nameLength.toInt(), (nameLength - 1).toByte().toInt(), methodNameData[19].toInt())
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val typeValue = (-reflectionNameData[32]).toByte()
                    val typeLength = reflectionNameData[25]
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeReflectionName(typeValue.toInt(), typeLength.toInt(), (typeLength.toInt() or 0x25).toByte().toInt(), typeOut)
                    parameterTypes[0] = Class.forName(typeOut[0] as String)
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    target.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                // The class index term is the sign of the elapsed CPU time, so the index lands
                // within one of 131.
                val resultHolder = HiddenClassLoader.load(131 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                        (10748 - TextUtils.indexOf("", "", 0)).toChar(), 18 - View.combineMeasuredStates(0, 0)) as Class<*>
                val resultKey: Byte = 0
                val resultLength = (resultKey + 1).toByte()
                // The fresh result is stored before the stamp is updated, so a run inside the new
                // window reads this exact array.
                resultHolder.getField(decodeFieldName(resultKey.toShort(), resultLength.toInt(), resultLength)).set(null, result)

                // The clock is read in the same way as in the freshness test, and its value
                // becomes the new stamp.
                val now: Long = try {
                    val clockLength = TextUtils.lastIndexOf("", '0') + 23
                    val clockOffset = View.resolveSize(0, 0)
                    val clockKey = (TextUtils.indexOf("", '0') + 8739).toChar()
                    val clockOut = arrayOfNulls<Any>(1)
                    decodeName(clockLength, clockOffset, clockKey, clockOut)
                    val clock = Class.forName(clockOut[0] as String)
                    val timeLength = 14 - TextUtils.indexOf("", '0', 0)
                    val timeOffset = TextUtils.indexOf("", "", 0, 0) + 22
                    val elapsedCpuTime1 = android.os.Process.getElapsedCpuTime()
                    val timeKey = ((if (elapsedCpuTime1 < 0L) -1 else if (elapsedCpuTime1 == 0L) 0 else 1) + 43090).toChar()
                    val timeOut = arrayOfNulls<Any>(1)
                    decodeName(timeLength, timeOffset, timeKey, timeOut)
                    clock.getDeclaredMethod(timeOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val maxVolume = AudioTrack.getMaxVolume()
                val stampClassId = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 129
                val stampClassKey = (View.MeasureSpec.getMode(0) + 10748).toChar()
                val elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos()
                val stampHolder = HiddenClassLoader.load(stampClassId, stampClassKey,
                        (if (elapsedRealtimeNanos1 < 0L) -1 else if (elapsedRealtimeNanos1 == 0L) 0 else 1) + 17) as Class<*>
                // These are the same stampKey and stampLength values as the read above, so the
                // write lands in the field that the freshness test reads.
                val stampKey = (fieldNameSeed and 5).toByte()
                val stampLength = (stampKey - 1).toByte()
                stampHolder.getField(decodeFieldName(stampKey.toShort(), stampLength.toInt(), stampLength)).set(null, now)
            }

            // Only the first element of each of the two IntArrays in entries 0 and 1 is compared.
            val expected = (result[1] as IntArray)[0]
            val actual = (result[0] as IntArray)[0]
            if (actual != expected) {
                val checkResults = ArrayList<Any?>()
                // On a mismatch, the result array goes in turn to two static methods of another
                // loaded class, and their returns are collected.
                val first = try {
                    val args = arrayOf<Any?>(result)
                    val classId = TextUtils.indexOf("", '0', 0) + 1156
                    val length = PointF.length(0.0f, 0.0f)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    (HiddenClassLoader.load(classId,
                            (52714 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toChar(),
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 47) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                checkResults.add(first)
                val second = try {
                    val args = arrayOf<Any?>(result)
                    (HiddenClassLoader.load(1155 - Color.argb(0, 0, 0, 0),
                            (52714 - View.combineMeasuredStates(0, 0)).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 48) as Class<*>)
                            .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                checkResults.add(second)
                // The !! on a null Int throws a NullPointerException before the toast is built.
                // This ends run() without the exit call.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // The controller is read at run time rather than at construction. When the host has none,
        // no exit call is made.
        val annotationCreateController = host.controller
        annotationCreateController?.exitActiveMode()
    }

    init {
        this.host = host
    }

    /**
     * Holds the seeds, byte tables and cipher characters for this file's decoders. Its init block
     * assigns all of them, including the cipherSeed that decodeName mixes in.
     */
    companion object {
        @JvmField
        val methodNameData = byteArrayOf()
        @JvmField
        val methodNameSeed: Int
        @JvmField
        val fieldNameData: ByteArray
        @JvmField
        val fieldNameSeed: Int
        private var reflectionNameData: ByteArray
        @JvmField
        val reflectionNameSeed: Int
        private var cipherSeed: Long
        private var cipherChars: CharArray

        init {
            methodNameSeed = 75
            fieldNameData = byteArrayOf()
            fieldNameSeed = 11
            reflectionNameData = byteArrayOf()
            reflectionNameSeed = 55
            cipherSeed = -5840171874035024010L
            cipherChars = charArrayOf()
        }

        // Decodes an obfuscated name from the cipher chars.
        private fun decodeName(length: Int, offset: Int, key: Char, out: Array<Any?>) {
            val counter = LoopIndex()
            val values = LongArray(length)
            counter.value = 0
            while (counter.value < length) {
                values[counter.value] = ((cipherChars[counter.value + offset].code.toLong() xor 0x4a5514bc3e616ecL).toInt().toChar().code.toLong()
                        xor (counter.value * (0x4a5514bc3e616ecL xor cipherSeed))) xor key.code.toLong()
                counter.value++
            }
            val chars = CharArray(length)
            counter.value = 0
            while (counter.value < length) {
                chars[counter.value] = values[counter.value].toInt().toChar()
                counter.value++
            }
            out[0] = String(chars)
        }

        // Decodes an obfuscated field name.
        private fun decodeFieldName(lengthKey: Short, indexKey: Int, valueKey: Byte): String {
            val length = 5 - lengthKey
            val data = fieldNameData
            val start = indexKey * 3 + 4
            var value = valueKey * 5 + 114
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            var index: Int
            if (data == null) {
                index = start + 1
                position = -1
                value = start + last - 2
            } else {
                index = start
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                val delta = data[index]
                index++
                value = value + delta - 2
            }
        }

        // Decodes an obfuscated class or method name.
        private fun decodeMethodName(lengthKey: Int, indexKey: Int, valueKey: Int): String {
            val data = methodNameData
            var current = indexKey * 19 + 4
            var delta = 111 - valueKey * 38
            val length = 25 - lengthKey * 5
            val bytes = ByteArray(length)
            decode@ do {
                var position: Int
                var index: Int
                if (data == null) {
                    position = 0
                    index = current
                } else {
                    val first = 0
                    index = current
                    current = delta
                    position = first + 1
                    bytes[first] = current.toByte()
                    if (position == length) {
                        break@decode
                    }
                    delta = data[index].toInt()
                }
                while (true) {
                    current = current + delta - 4
                    index++
                    val next = position
                    position = next + 1
                    bytes[next] = current.toByte()
                    if (position == length) {
                        break
                    }
                    delta = data[index].toInt()
                }
            } while (false)
            return java.lang.String(bytes, 0).toString()
        }

        // Decodes an obfuscated name used for reflection.
        private fun decodeReflectionName(valueKey: Int, lengthKey: Int, indexKey: Int, out: Array<Any?>) {
            var value = 106 - valueKey
            val data = reflectionNameData
            val length = 23 - lengthKey * 7
            var index = 41 - indexKey
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            if (data == null) {
                value = index - last - 4
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val delta = data[index]
                position = next
                value = value - delta - 4
                index++
            }
        }
    }
}
