/*
 * ItemRow is an immutable "item" row holding a title, an optional badge, an image URL and the
 * fields it passes to Row. Jackson maps the snake_case JSON keys onto these fields.
 * updateOfflineVisibility returns a copy that differs only in its offline flag. equals first runs
 * a check that works through reflection. It reads a stored timestamp, and when that is missing or
 * stale it recomputes a two-element result from a context and a hash of this row, then stores the
 * result and a fresh time. If the two values differ, it raises a report, and only then does it
 * compare fields. The companion's decoders build the class, field and method names for those
 * reflective calls from seeds and byte tables.
 */
package com.prirero.android.spotmanmenu.rows

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

import o.ClassResolver
import o.DecodeState
import o.IntegrityReport

data class ItemRow(
        val title: String,
        val badge: String? = null,
        @JsonProperty("img_url") val imgUrl: String,
        override val id: String,
        override val target: List<String>?,
        @JsonProperty("row_theme_override") override val rowThemeOverride: JsonNode,
        @JsonProperty("available_offline") override val availableOffline: Boolean = false
) : Row("item", id, rowThemeOverride, target, availableOffline) {

    /**
     * copy keeps id, target, theme and every other property, so only availableOffline changes.
     */
    override fun updateOfflineVisibility(available: Boolean): Row {
        return copy(availableOffline = available)
    }

    /**
     * The field comparisons cover exactly the constructor properties. Those are the same
     * properties the generated data-class hashCode uses, so rows that compare equal also hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        // Integrity check: reads a stored pair of values (refreshed when missing or stale) and compares them
        run integrityCheck@{
            // Holds two IntArrays: element 0 supplies the actual value and element 1 the expected
            // value, both read after this block.
            val results: Array<*>
            var refresh = false
            try {
                // The timestamp is a static long field, which is why getLong is given null as its
                // receiver.
                val timestamp = (ClassResolver.resolve(106 - ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                        TextUtils.getTrimmedLength("") + 24) as Class<*>)
                        .getField(decodeName(encodedNames[7].toShort(), encodedNames[4].toInt(),
                                encodedNames[6].toShort()))
                        .getLong(null)
                // -1 means no result has been stored yet, so the refresh path must compute one.
                if (timestamp == -1L) {
                    refresh = true
                } else {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeChars(26573 - (ViewConfiguration.getLongPressTimeout() shr 16), charArrayOf(),
                            clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeChars(56660 - threadTime.compareTo(-1L), charArrayOf(), clockMethodName)
                    // The stored result counts as stale once timestamp + 1877 is below the
                    // reflected clock value. For example, timestamp 10000 with a clock of 11878
                    // refreshes, since 11877 < 11878. A clock of 11877 keeps the stored result.
                    if (timestamp + 1877L <
                            (clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)) {
                        refresh = true
                    }
                }
            } catch (e: Exception) {
                // Any reflection failure is rethrown as a bare RuntimeException, and the original
                // cause is dropped.
                throw RuntimeException()
            }
            // Fast path: the previously stored result array is read from a static field on the
            // resolved class.
            if (!refresh) {
                val storeClass = ClassResolver.resolve(TextUtils.indexOf("", '0', 0) + 107,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 23) as Class<*>
                val nameByte = encodedNames[6]
                results = storeClass.getField(decodeName(nameByte.toShort(), nameByte.toInt(),
                        encodedNames[0].toShort())).get(null) as Array<*>
            } else {
                // Refresh path: a Context is fetched from a static method, and its application
                // context is used when available.
                val contextClassName = arrayOfNulls<Any>(1)
                decodeChars(TextUtils.indexOf("", "") + 29009, charArrayOf(), contextClassName)
                val contextClass = Class.forName(contextClassName[0] as String)
                val contextMethodName = arrayOfNulls<Any>(1)
                decodeChars(KeyEvent.getDeadChar(0, 0) + 40847, charArrayOf(), contextMethodName)
                var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // Without a context the whole check block is left early. The comparison below is
                // skipped and equals continues with the field checks.
                if (context == null) {
                    return@integrityCheck
                }
                // The hash comes from a static method that takes this row as an Object. Rethrowing
                // the cause surfaces the invoked method's own exception instead of the reflection
                // wrapper.
                val hash: Int = try {
                    val args = arrayOf<Any?>(this)
                    val first = (encodedClassNames[5] + 1).toByte()
                    val second = (-encodedClassNames[5]).toByte()
                    val hashClassName = arrayOfNulls<Any>(1)
                    decodeBytes(first.toShort(), first.toShort(), second, hashClassName)
                    val hashClass = Class.forName(hashClassName[0] as String)
                    val third = (-encodedClassNames[5]).toByte()
                    val fourth = (third - 1).toByte()
                    val hashMethodName = arrayOfNulls<Any>(1)
                    decodeBytes(third.toShort(), fourth.toShort(), fourth, hashMethodName)
                    hashClass.getMethod(hashMethodName[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                results = try {
                    // The slots are filled to match the (Context, int) parameter order passed to
                    // getMethod: context first, then hash.
                    val args = arrayOfNulls<Any>(2)
                    args[1] = hash
                    args[0] = context
                    val computeClass = ClassResolver.resolve((ViewConfiguration.getFadingEdgeLength() shr 16) + 106,
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            25 - android.os.Process.getElapsedCpuTime().compareTo(0L)) as Class<*>
                    val first = encodedNames[30]
                    val second = (-encodedNames[1]).toByte()
                    computeClass.getMethod(decodeName(first.toShort(), second.toInt(),
                            (second.toInt() or 0x13).toByte().toShort()),
                            Context::class.java, Int::class.javaPrimitiveType).invoke(null, *args) as Array<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The new result is written to the same static field the fast path reads. Later
                // calls reuse it until the timestamp goes stale again.
                val storeClass = ClassResolver.resolve(106 - Color.alpha(0),
                        Drawable.resolveOpacity(0, 0).toChar(),
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 23) as Class<*>
                val nameByte = encodedNames[6]
                storeClass.getField(decodeName(nameByte.toShort(), nameByte.toInt(), encodedNames[0].toShort()))
                        .set(null, results)
                // The time is read after the result is stored and is saved as the new timestamp,
                // which restarts the 1877 window.
                val now: Long = try {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeChars(TextUtils.getOffsetAfter("", 0) + 26573, charArrayOf(), clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeChars(View.getDefaultSize(0, 0) + 56659, charArrayOf(), clockMethodName)
                    clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timestampClass = ClassResolver.resolve(TextUtils.getOffsetBefore("", 0) + 106,
                        (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 24) as Class<*>
                timestampClass.getField(decodeName(encodedNames[7].toShort(), encodedNames[4].toInt(),
                        encodedNames[6].toShort())).set(null, now)
            }
            // Only the first element of each IntArray is compared.
            val expected = (results[1] as IntArray)[0]
            val actual = (results[0] as IntArray)[0]
            // On a mismatch, an IntegrityReport is constructed from both values and 512, then the
            // Toast line runs. Equal values fall through to the field checks.
            if (actual != expected) {
                IntegrityReport(actual, expected, 512)
                Toast.makeText(null, actual + (null as Int?)!!, Toast.LENGTH_LONG).show()
            }
        }
        // The identity shortcut comes after the check, so the check runs even when a row is
        // compared with itself.
        if (this === other) return true
        if (other !is ItemRow) return false
        if (title != other.title) return false
        if (badge != other.badge) return false
        if (imgUrl != other.imgUrl) return false
        if (id != other.id) return false
        if (target != other.target) return false
        if (rowThemeOverride != other.rowThemeOverride) return false
        return availableOffline == other.availableOffline
    }

    companion object {
        @JvmField
        val encodedNames = byteArrayOf()
        const val NAME_SEED = 209
        private var encodedClassNames: ByteArray = byteArrayOf()
        const val CLASS_NAME_SEED = 236
        /**
         * decodeChars reads xorKey, so it must be set first. The companion's init block calls
         * initKey when the class loads, before any decoder can run.
         */
        private var xorKey: Long = 0L

        init {
            initKey()
        }

        internal fun initKey() {
            xorKey = -2038005260368787615L
        }

        // Decodes a character array with a position-dependent XOR key into out[0]
        private fun decodeChars(key: Int, chars: CharArray, out: Array<Any?>) {
            // The DecodeState object carries the key and the loop index for both passes.
            val state = DecodeState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                values[state.index] = chars[state.index].code.toLong() xor
                        (state.index.toLong() * state.key) xor (xorKey xor 0x3c25a388b35eb7d3L)
                state.index++
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Converting through Int to Char keeps only the low 16 bits of each XORed value.
                decoded[state.index] = values[state.index].toInt().toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        // Builds a name from running sums over encodedNames
        private fun decodeName(lengthSeed: Short, start: Int, offset: Short): String {
            var index = offset + 4
            val initial = start + 65
            val length = 31 - lengthSeed
            val source: ByteArray? = encodedNames
            val result = ByteArray(length)
            var value = length - 1
            run decode@{
                var step: Int
                var position: Int
                val end: Int
                if (source == null) {
                    step = initial
                    position = 0
                    end = value
                } else {
                    val current = 0
                    result[current] = initial.toByte()
                    position = current + 1
                    // A one-byte result stops here, after writing only the initial byte.
                    if (current == value) {
                        return@decode
                    }
                    step = source[index].toInt()
                    end = value
                    value = initial
                }
                while (true) {
                    index++
                    val current = position
                    value = value + step + 2
                    result[current] = value.toByte()
                    position = current + 1
                    if (current == end) {
                        break
                    }
                    step = source!![index].toInt()
                }
            }
            // toByte keeps the low 8 bits of each running sum, and ISO-8859-1 maps each byte to
            // exactly one character.
            return String(result, Charsets.ISO_8859_1)
        }

        // Builds a name from running sums over encodedClassNames into out[0]
        private fun decodeBytes(indexSeed: Short, lengthSeed: Short, valueSeed: Byte, out: Array<Any?>) {
            var index = 18 - indexSeed * 15
            var value = valueSeed + 105
            val length = lengthSeed * 2 + 16
            val source: ByteArray? = encodedClassNames
            val result = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                position = 0
                value = last + value + 2
            } else {
                position = 0
            }
            while (true) {
                index++
                result[position] = value.toByte()
                // The string is published through out[0] only after the last position has been
                // written.
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val step = source!![index]
                position++
                value = value + step + 2
            }
        }
    }
}
