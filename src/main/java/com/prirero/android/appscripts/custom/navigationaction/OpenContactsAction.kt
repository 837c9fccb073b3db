/*
 * Handles an app-script event by picking one navigation entry from the event's navigation map,
 * copying it, moving the nav-bar actions out of its platform web section and replacing them with
 * one top-level action, then returning a single nav call wrapped as events. The lookup key is
 * built at runtime by decodeString, which fills a one-slot array. decodeString relies on
 * methodName for the names of methods it calls by reflection on classes returned by ClassResolver.
 * decodeKey is set in the companion's init and read by every decode.
 */
package com.prirero.android.appscripts.custom.navigationaction

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import o.ClassResolver
import o.DecodeState
import o.TrHelper

class OpenContactsAction : NavigationAction() {

    /**
     * Returns null when the looked-up value is absent or not a map; otherwise the result holds
     * exactly one nav call.
     */
    override fun handleAppScript(event: PrireRoEvent, appScriptInfo: AppScriptInfo, stringResolver: TrHelper): Map<String, Any?>? {
        val readOnce = event.allNavs

        // decodeString gives back its result by writing slot 0 of this array.
        val decoded = arrayOfNulls<Any>(1)
        decodeString(222 - MotionEvent.axisFromString(""), charArrayOf(), true, 6 - TextUtils.getCapsMode("", 0, 0), Color.red(0) + 18, decoded)

        // The decoded key is interned before the lookup, and any non-map value ends the handler
        // with null.
        val entry = readOnce[(decoded[0] as String).intern()] as? Map<*, *> ?: return null
        // The entry is copied, and below the platform and web maps are copied too, so the event's
        // own maps are not changed by the edits.
        val updatedEntry = entry.toMutableMap()

        val updatedPlatform = (updatedEntry["platform"] as? Map<*, *>)?.toMutableMap()
        val updatedWeb = (updatedPlatform?.get("web") as? Map<*, *>)?.toMutableMap()

        // When platform or web is missing or not a map, its copy is null, these steps are skipped,
        // and the entry keeps its original platform value.
        updatedWeb?.remove("nav_bar_actions")
        if (updatedWeb != null) updatedPlatform?.put("web", updatedWeb)
        if (updatedPlatform != null) updatedEntry["platform"] = updatedPlatform

        // Any existing top-level nav_bar_actions is overwritten, and the braced placeholders are
        // passed through as literal text.
        updatedEntry["nav_bar_actions"] = listOf(
            mapOf(
                "icon_url" to "{{couchbase_url}}/{{default_db}}/bcx-icon.toolbar.plus/file.png",
                "target" to "actions/scan-bcx"
            )
        )

        // Only the exact value spotman under the source param selects presentNav; missing params,
        // a missing key or any other value give openNav.
        val source = (appScriptInfo.params ?: emptyMap()).getOrDefault("source", "") == "spotman"
        val navMethod = if (source) "presentNav" else "openNav"

        return listOf(mapOf("method" to navMethod, "params" to updatedEntry)).wrapAsMapOfEvents()
    }

    companion object {
        private val methodNameBytes = byteArrayOf()
        /**
         * Written only by initDecodeKey and read once per char in decodeString.
         */
        private var decodeKey = 0

        init {
            initDecodeKey()
        }

        internal fun initDecodeKey() {
            decodeKey = 1547775787
        }

        // Shifts each encoded char by offset and mixes it with decodeKey, then optionally rotates and reverses the result.
        private fun decodeString(offset: Int, encoded: CharArray, reverse: Boolean, rotation: Int, length: Int, out: Array<Any?>) {
            // The loop body never increments state.index, so the loop ends only when the
            // reflective call that receives state changes it.
            val state = DecodeState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = encoded[state.index]
                chars[state.index] = state.current + offset
                val position = state.index
                val current = chars[position]
                val key = decodeKey
                val mixed = try {
                    val helper = ClassResolver.resolve((ViewConfiguration.getEdgeSlop() shr 16) + 375,
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        14 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>
                    // The shifted char and decodeKey go in as ints, and the returned Char replaces
                    // it; a reflective failure is rethrown as its cause when one exists.
                    helper.getMethod(methodName(1, 0, 0), Int::class.java, Int::class.java).invoke(null, current.code, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = mixed
                try {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val helper = ClassResolver.resolve(424 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        (23692 - Color.argb(0, 0, 0, 0)).toChar(),
                        28 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>
                    helper.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotation moves chars left and needs rotation no greater than length: with length 5
            // and rotation 2, abcde becomes cdeab.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                // As in the first loop, progress depends on the reflective call advancing
                // state.index.
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        val lookupIndex = TextUtils.getTrimmedLength("") + 424
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val helper = ClassResolver.resolve(lookupIndex,
                            ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 23691).toChar(),
                            28 - View.resolveSizeAndState(0, 0, 0)) as Class<*>
                        helper.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from methodNameBytes, one byte per char.
        private fun methodName(first: Short, second: Short, third: Byte): String {
            // first selects the starting value (0 gives 99, 1 gives 97), and second fixes the
            // length; with second 0 the length is 1, so the loop returns on its first pass and
            // never indexes the empty methodNameBytes.
            var value = 99 - first * 2
            val length = 1 - second * 2
            var index = 3 - third * 2
            val bytes = methodNameBytes
            val result = ByteArray(length)
            var position = 0
            while (true) {
                index++
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    // Masking with 0xFF maps each byte to a char from 0 to 255.
                    return String(CharArray(length) { (result[it].toInt() and 0xFF).toChar() })
                }
                value -= bytes[index]
                position = next
            }
        }
    }
}
