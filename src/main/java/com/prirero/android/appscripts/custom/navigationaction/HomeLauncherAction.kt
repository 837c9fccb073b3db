/*
 * Copies the injected nav document into a "response" map. When the current theme's navs entry for
 * a computed key has a textual view background color, it also stores {"view": {"background_color":
 * color}} under a second computed key. Both keys come from decode, which walks the encoded chars
 * while a shared DecodeState is advanced by static methods looked up through ClassResolver.
 * methodName builds those method names from methodNameBytes. The action returns null unless both
 * constructor arguments are present.
 */
package com.prirero.android.appscripts.custom.navigationaction

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import kotlin.math.sign
import o.ClassResolver
import o.DecodeState
import o.TrHelper

/**
 * Only navDoc and themeHelper feed the result; the event, script info and string resolver passed
 * to handleAppScript are not read.
 */
class HomeLauncherAction(
    val navDoc: Map<String, Any?>?,
    val themeHelper: ThemeHelper?
) : NavigationAction() {

    override fun handleAppScript(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper
    ): Map<String, Any?>? {

        if (navDoc == null || themeHelper == null) return null

        // The color entry is added to this copy, so navDoc itself is not changed.
        val data = navDoc.toMutableMap()
        val navs = themeHelper.requireTheme().mNavs

        val navKey = decode(
            charArrayOf(),
            charArrayOf(),
            charArrayOf(),
            TextUtils.lastIndexOf("", '0', 0) + 1,
            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
        )
        // takeIf(isTextual) drops numeric or object values; a missing link anywhere in the chain
        // leaves backgroundColor null, and data is returned unchanged.
        val backgroundColor: JsonNode? =
            navs[navKey.intern()]?.get(VIEW_PARAM)?.get(BACKGROUND_COLOR_KEY)?.takeIf { it.isTextual }

        backgroundColor?.asText()?.let {
            val dataKey = decode(
                charArrayOf(),
                charArrayOf(),
                charArrayOf(),
                View.MeasureSpec.getSize(0) + 492612839,
                (60818 - Color.blue(0)).toChar()
            )
            // Any existing entry under this key is replaced by a map that holds only the
            // background color.
            data[dataKey.intern()] = mapOf(VIEW_PARAM to mapOf(BACKGROUND_COLOR_KEY to it))
        }
        // Unlike the other actions, the result is wrapped under "response" rather than "events".
        return mapOf("response" to data)
    }

    companion object {
        const val VIEW_PARAM = "view"
        const val BACKGROUND_COLOR_KEY = "background_color"

        /**
         * The byte table that methodName sums into method names.
         */
        @JvmField
        val methodNameBytes = byteArrayOf()

        /**
         * Only its low three bits are used, as the seed for the first looked-up method name.
         */
        @JvmField
        val methodNameSeed = 137

        private val xorChar = '\uf11c'
        private val xorLong = -1321558974145098774L
        private val xorInt = 311161116

        // Decodes an obfuscated string literal
        private fun decode(key: CharArray, encoded: CharArray, table: CharArray, shift: Int, mask: Char): String {
            val state = DecodeState()
            // key and table are cloned so the mixing below never alters the caller's arrays.
            val keys = key.clone()
            val values = table.clone()
            keys[0] = (keys[0].code xor mask.code).toChar()
            values[2] = (values[2].code + shift).toChar()
            // The output has one char per encoded char; key and table only feed the mixing.
            val length = encoded.size
            val decoded = CharArray(length)
            state.index = 0
            // The same state object goes to every reflective call, so its index and carry are
            // shared with those methods.
            while (state.index < length) {
                // first is returned by a static method that takes the state; it picks which table
                // char is read.
                val first = try {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val type = ClassResolver.resolve(
                        Color.rgb(0, 0, 0) + 16778037,
                        (34861 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                        4 - elapsedRealtime.sign
                    ) as Class<*>
                    val seed = (methodNameSeed and 7).toByte()
                    val offset = (-seed).toByte()
                    type.getMethod(methodName(seed, offset.toShort(), (offset + 1).toByte().toShort()), Any::class.java)
                        .invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps thrown errors in InvocationTargetException, so rethrowing
                    // the cause surfaces the original error.
                    throw e.cause ?: e
                }
                // second picks the key slot and table slot that this step rewrites.
                val second = try {
                    val flingOffset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 740
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val type = ClassResolver.resolve(
                        flingOffset,
                        ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 39595).toChar(),
                        zoomControlsTimeout.sign + 2
                    ) as Class<*>
                    val seed: Byte = 2
                    val offset = (seed - 3).toByte()
                    type.getMethod(methodName(seed, offset.toShort(), (offset + 1).toByte().toShort()), Any::class.java)
                        .invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Keys are read in a cycle of four through index % 4.
                val keyProduct = keys[state.index % 4].code * 32718
                val tableChar = values[first]
                // The return value is ignored, so this call matters only through its effect on
                // state.
                try {
                    (ClassResolver.resolve(
                        ViewConfiguration.getTouchSlop() shr 8,
                        KeyEvent.keyCodeFromString("").toChar(),
                        (ViewConfiguration.getTapTimeout() shr 16) + 20
                    ) as Class<*>)
                        .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        .invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val nextProduct = keys[second].code * 32718
                val nextChar = values[first]
                val replacement = try {
                    val type = ClassResolver.resolve(
                        ExpandableListView.getPackedPositionGroup(0L) + 272,
                        ExpandableListView.getPackedPositionType(0L).toChar(),
                        (ViewConfiguration.getTapTimeout() shr 16) + 24
                    ) as Class<*>
                    val seed: Byte = 0
                    val offset = (seed - 1).toByte()
                    type.getMethod(
                        methodName(seed, offset.toShort(), (offset + 1).toByte().toShort()),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    ).invoke(null, nextProduct, nextChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Rewriting a table slot and a key slot makes every later char depend on the steps
                // before it.
                values[second] = replacement
                // state.carry, reached only through the calls above, becomes the new key char.
                keys[second] = state.carry
                val position = state.index
                val encodedChar = encoded[state.index]
                // The output char is the new key char xored with the encoded char, then with three
                // constants that are each first xored with 0x7cacac06128bf11cL; toChar keeps only
                // the low 16 bits.
                val mixed = (keys[second].code xor encodedChar.code).toLong() xor (xorLong xor 0x7cacac06128bf11cL)
                decoded[position] = (((xorInt.toLong() xor 0x7cacac06128bf11cL).toInt().toLong() xor mixed) xor
                    (xorChar.code.toLong() xor 0x7cacac06128bf11cL).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(decoded)
        }

        // Builds the name of a reflectively invoked method
        private fun methodName(seed: Byte, offset: Short, count: Short): String {
            // Each byte is a running sum: the first is 108 - 2 * seed, and each later one adds
            // source[offset + 5 + k].
            val source = methodNameBytes
            var value = 108 - seed * 2
            // The length is 1 - 4 * count, so count 0 gives a one-byte name and source is never
            // read.
            val length = 1 - count * 4
            var index = offset + 4
            val name = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                name[position] = value.toByte()
                index++
                if (position == last) {
                    // ISO_8859_1 turns each byte into one char, so the name has exactly length
                    // chars.
                    return String(name, Charsets.ISO_8859_1)
                }
                position++
                value += source[index]
            }
        }
    }
}
