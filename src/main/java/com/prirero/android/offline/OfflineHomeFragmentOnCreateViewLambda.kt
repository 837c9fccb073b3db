/*
 * Handles a tap on a tab-bar row by opening the tab named by its title, after checking a pair of
 * int arrays held in static fields of a class returned by ClassResolver. The stored pair is reused
 * unless no timestamp exists yet or the stored one is more than 1930 behind a clock reached by
 * reflection. On refresh it gets a Context from a static method and computes an int code by
 * passing this lambda to another method. It then builds a new pair from the context and the code,
 * and stores both the pair and the time. The companion decoders supply every reflected class,
 * method and field name.
 */
package com.prirero.android.offline

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import common.ClassResolver
import common.DecodeState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import o.DatadogUserInfoProvider
import o.NetworkType

/**
 * The row is cast to TabBarItemRow when the tab opens, so any other Row subtype throws
 * ClassCastException there.
 */
internal class OfflineHomeFragmentOnCreateViewLambda(private var row: Row) :
    Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Encoded name of the static field holding the time of the last check
        val stampFirst: Byte = 23
        val stampSecond: Byte = 37
        val stampThird: Byte = 29
        // The stored pair is reused unless no check ran yet or the last one is too old
        val needsRefresh: Boolean = try {
            // The arguments reduce to 106, a zero char and 24. Color.blue(0) is 0, and
            // elapsedRealtime() is positive, so compareTo gives 1 and subtracting one gives 0. The
            // later resolve calls reduce the same way for ordinary framework values.
            val holder = ClassResolver.resolve(
                Color.blue(0) + 106,
                (SystemClock.elapsedRealtime().compareTo(0L) - 1).toChar(),
                ExpandableListView.getPackedPositionType(0L) + 24
            ) as Class<*>
            val stamp = holder.getField(decodeName(stampFirst, stampSecond.toShort(), stampThird)).getLong(null)
            // A stamp of -1 means no check has run, which forces a refresh.
            if (stamp == -1L) {
                true
            } else {
                val clockClassName = arrayOfNulls<Any>(1)
                decodeChars(Drawable.resolveOpacity(0, 0) + 46133, charArrayOf(), clockClassName)
                val clock = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(TextUtils.lastIndexOf("", '0') + 22230, charArrayOf(), clockMethodName)
                // Worked value: with a stamp of 10000, a refresh happens once the clock passes
                // 11930.
                stamp + 1930L < (clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any reflection failure while deciding is rethrown as a bare RuntimeException without
            // its cause.
            throw RuntimeException()
        }
        val pair: Array<Any?>
        if (!needsRefresh) {
            val holder = ClassResolver.resolve(
                106 - View.MeasureSpec.getSize(0),
                View.getDefaultSize(0, 0).toChar(),
                Process.getElapsedCpuTime().compareTo(0L) + 23
            ) as Class<*>
            val table = NAME_TABLE
            // The pair must be an array whose slots 0 and 1 each hold an IntArray, as read at the
            // end of invoke.
            pair = holder.getField(decodeName(24, table[3].toShort(), table[17])).get(null) as Array<Any?>
        } else {
            val contextClassName = arrayOfNulls<Any>(1)
            decodeChars(TextUtils.indexOf("", '0', 0) + 61962, charArrayOf(), contextClassName)
            val contextOwner = Class.forName(contextClassName[0] as String)
            val contextMethodName = arrayOfNulls<Any>(1)
            decodeChars(65119 - ExpandableListView.getPackedPositionType(0L), charArrayOf(), contextMethodName)
            // A non-null result is replaced by its application context before use.
            var context = contextOwner.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // Without a Context, nothing is built or stored: the tab still opens, and the old
            // stamp and pair stay as they were.
            if (context == null) {
                DatadogUserInfoProvider.addOnNewIntentListener().openTab((row as TabBarItemRow).title)
                return Unit
            }
            // The invoked method's own exception is rethrown, unwrapped from the reflective
            // wrapper when it has a cause.
            val instanceCode: Int = try {
                // decodeClassName makes 16 - 4 * first bytes, so this derived first value must
                // stay below 4 for the name to be non-empty.
                val classFirst = (classNameTable[5] + 1).toByte()
                val classLast = (classNameTable[5] + 1).toByte()
                val codeClassName = arrayOfNulls<Any>(1)
                decodeClassName(
                    classFirst.toInt(),
                    (classFirst.toInt() or 0xe).toByte().toShort(),
                    classLast.toShort(),
                    codeClassName
                )
                val codeClass = Class.forName(codeClassName[0] as String)
                val methodFirst = (classNameTable[5] + 1).toByte()
                val methodSecond = classNameTable[5]
                val codeMethodName = arrayOfNulls<Any>(1)
                decodeClassName(
                    methodFirst.toInt(),
                    methodSecond.toShort(),
                    (-methodSecond).toByte().toShort(),
                    codeMethodName
                )
                codeClass.getMethod(codeMethodName[0] as String, Any::class.java).invoke(null, this) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            pair = try {
                val builder = ClassResolver.resolve(
                    106 - TextUtils.getOffsetBefore("", 0),
                    View.MeasureSpec.getSize(0).toChar(),
                    24 - View.MeasureSpec.makeMeasureSpec(0, 0)
                ) as Class<*>
                val first = (NAME_TABLE[17] + 1).toByte()
                // Static factory taking a Context and a primitive int; its result becomes the new
                // pair.
                builder.getMethod(
                    decodeName(first, first.toShort(), NAME_TABLE[1]),
                    Context::class.java,
                    Int::class.javaPrimitiveType
                ).invoke(null, context, instanceCode) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val holder = ClassResolver.resolve(
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 106,
                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 23
            ) as Class<*>
            // The pair is written before the timestamp, so if the clock lookup below fails, the
            // new pair is kept with the old stamp.
            holder.getField(decodeName(24, NAME_TABLE[3].toShort(), NAME_TABLE[17])).set(null, pair)
            val now: Long = try {
                val clockClassName = arrayOfNulls<Any>(1)
                // getPackedPositionForChild(0, 0) is negative, so the key is 46132 + 1 = 46133.
                // This equals the freshness check's key, where resolveOpacity(0, 0) is 0. The
                // method key 22228 + 1 = 22229 likewise equals 22230 - 1.
                decodeChars(
                    46132 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                    charArrayOf(),
                    clockClassName
                )
                val clock = Class.forName(clockClassName[0] as String)
                val clockMethodName = arrayOfNulls<Any>(1)
                decodeChars(22228 - TextUtils.indexOf("", '0', 0, 0), charArrayOf(), clockMethodName)
                clock.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            (ClassResolver.resolve(
                106 - TextUtils.getOffsetBefore("", 0),
                Color.alpha(0).toChar(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 24
            ) as Class<*>).getField(decodeName(stampFirst, stampSecond.toShort(), stampThird)).set(null, now)
        }
        // The stored value sits in slot 1 and the current value in slot 0, each as the first
        // element of an IntArray.
        val stored = (pair[1] as IntArray)[0]
        val current = (pair[0] as IntArray)[0]
        // Only a mismatch between the two values enters this branch; when they are equal, control
        // goes straight to opening the tab.
        if (current != stored) {
            NetworkType(current, stored, 4)
            Toast.makeText(null, current + (null as Int?)!!, 1).show()
        }
        // Both the reuse path and the refresh path end here.
        DatadogUserInfoProvider.addOnNewIntentListener().openTab((row as TabBarItemRow).title)
        return Unit
    }

    companion object {

        /**
         * Step table for decodeName; invoke also reads entries 1, 3 and 17 of it as decoder
         * arguments.
         */
        @JvmField
        val NAME_TABLE: ByteArray = byteArrayOf()

        const val NAME_TABLE_TAG: Int = 136

        /**
         * Step table for decodeClassName; its entry 5 seeds that decoder's arguments in invoke.
         */
        private var classNameTable: ByteArray = byteArrayOf()

        const val CLASS_TABLE_TAG: Int = 119

        /**
         * Mixed into every character that decodeChars produces.
         */
        private var charKey: Long = 1275579294710662611L

        /**
         * Each output char is the encoded char XOR index * key XOR (charKey XOR the fixed
         * constant), cut to 16 bits. The output has as many chars as encoded, and the string is
         * returned through out[0].
         */
        private fun decodeChars(key: Int, encoded: CharArray, out: Array<Any?>) {
            val state = DecodeState()
            state.key = key
            val length = encoded.size
            val mixed = LongArray(length)
            state.index = 0
            while (state.index < encoded.size) {
                mixed[state.index] = encoded[state.index].code.toLong() xor
                        (state.index.toLong() * state.key) xor
                        (charKey xor 0x3c25a388b35eb7d3L)
                state.index++
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < encoded.size) {
                chars[state.index] = mixed[state.index].toInt().toChar()
                state.index++
            }
            out[0] = String(chars)
        }

        /**
         * Builds a string of 28 - first bytes, read as ISO-8859-1. The first byte is second + 82,
         * and each later byte adds the table entry after the previous one, starting at third + 5.
         * For example, first = 24 gives four bytes, adding entries third + 5 to third + 7.
         */
        private fun decodeName(first: Byte, second: Short, third: Byte): String {
            val length = 28 - first
            var index = third + 4
            var value = second + 82
            val table: ByteArray? = NAME_TABLE
            val bytes = ByteArray(length)
            val last = length - 1
            var pos = 0
            if (table == null) {
                value = last + value
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                pos++
                value += table!![index]
            }
        }

        /**
         * Builds 16 - 4 * first bytes. The first byte is 106 - third, and each later byte adds
         * table[second + 5 + k] plus 2. For example, first = 3 gives four bytes, and the result is
         * returned through out[0].
         */
        private fun decodeClassName(first: Int, second: Short, third: Short, out: Array<Any?>) {
            val table: ByteArray? = classNameTable
            val length = 16 - first * 4
            var value = 106 - third
            var index = second + 4
            val bytes = ByteArray(length)
            val last = length - 1
            var pos = 0
            if (table == null) {
                value = value + last + 2
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                pos++
                value = value + table!![index] + 2
            }
        }
    }
}
