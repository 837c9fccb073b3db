/*
 * Builds an in-app notification from string-keyed parameters and sends it as a broadcast. Colors,
 * texts and duration are read with fallbacks, and an optional action map becomes an AppScriptInfo
 * that runs through appScriptsExecutor when the message's action fires. Content, style and action
 * are packed by InAppBundles.build into the extras of an intent. The intent's action string is
 * produced at run time by decode, which reads the keys set in the companion's init and uses
 * methodName to find helper methods by reflection, caching them in ClassResolver.methods for
 * reuse.
 */
package com.prirero.android.functions

import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.InAppAction
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppBundles
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import java.lang.reflect.Method

class ShowInAppMessageFunction : PrireRoFunction() {
    override fun execute(root: Fragment) {
        // Without parameters nothing is built and no broadcast is sent.
        val params = this.parameters ?: return

        // Every missing or non-string value becomes an empty string rather than null, so the
        // content and style objects never receive null for these fields.
        val backgroundColor = (params["background_color"] as? String) ?: ""
        val textColor = (params["text_color"] as? String) ?: ""
        val actionButtonText = (params["action_title"] as? String) ?: ""
        val actionTitleColor = (params["action_title_color"] as? String) ?: ""
        val actionBackgroundColor = (params["action_background_color"] as? String) ?: ""
        // Only a Double is accepted; an integer-typed value or anything else falls back to 5.
        // toInt later truncates it, so 7.9 becomes 7.
        val duration: Number = (params["duration"] as? Double) ?: 5
        val action = params["action"] as? Map<*, *>
        val body = (params["body"] as? String) ?: ""
        val title = (params["title"] as? String) ?: ""

        val defaultMethod = ""
        // The method is taken from "method", then "type", then the empty default; with no action
        // map at all the empty default is used.
        val method = (action?.get("method") as? String)
                ?: (action?.get("type") as? String)
                ?: defaultMethod

        // A params entry that is not a map leaves options null, and it is passed on as null.
        @Suppress("UNCHECKED_CAST")
        val options = action?.get("params") as? Map<String, Any>
        val scriptInfo = AppScriptInfo.fromPathAndParams(method, options)
        // The script is not run here; the lambda defers executeAppScript until the action is
        // triggered, using the scriptInfo captured now.
        val actionType = InAppAction { DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(scriptInfo) }

        val inAppNotificationContent = InAppNotificationContent(
                title = title,
                body = body,
                actionText = actionButtonText
        )

        val inAppNotificationStyle = InAppNotificationStyle(
                dropShadow = null,
                fontFamily = "",
                textColor = textColor,
                backgroundColor = backgroundColor,
                actionTextColor = actionTitleColor,
                actionBackgroundColor = actionBackgroundColor
        )

        val message = InAppBundles.build(inAppNotificationContent, inAppNotificationStyle, actionType, duration.toInt())

        // decode hands back its result through this one-slot array instead of a return value.
        val decoded = arrayOfNulls<Any>(1)
        // The seed is 34348 minus getScrollBarSize shifted right by 8, so any scroll bar size
        // below 256 leaves it at 34348; getDefaultSize(0, 0) gives 0 for the offset.
        decode(charArrayOf(), (34348 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(), charArrayOf(),
                View.getDefaultSize(0, 0), charArrayOf(), decoded)
        // intern returns the canonical String instance for the decoded text, which becomes the
        // intent action.
        val intent = Intent((decoded[0] as String).intern())
        intent.putExtras(message)
        // The message leaves this method only through this broadcast; nothing is displayed here
        // directly.
        DatadogUserInfoProvider.broadcastSender().sendBroadcast(intent)
    }

    companion object {
        /**
         * These start at zero and are set by initKeys when the companion is initialized, before
         * decode can read them.
         */
        private var longKey = 0L
        private var intKey = 0
        private var charKey = '\u0000'
        /**
         * An empty array is still non-null, so methodName takes its else branch.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        init {
            initKeys()
        }

        private fun initKeys() {
            longKey = 1116489962213818390L
            intKey = -1995751402
            charKey = '\u4eef'
        }

        // Decodes an obfuscated string; the result is stored in out[0].
        private fun decode(chars: CharArray, seed: Char, keyChars: CharArray, offset: Int, tableChars: CharArray, out: Array<Any?>) {
            // state holds the loop index and a carry value shared with the reflected helpers,
            // which receive it by reference and can change both.
            val state = DecodeState()
            val keyLength = keyChars.size
            val key = CharArray(keyLength)
            val tableLength = tableChars.size
            val table = CharArray(tableLength)
            // key and table are copies, so the caller's arrays stay unchanged while the loop
            // rewrites slots.
            System.arraycopy(keyChars, 0, key, 0, keyLength)
            System.arraycopy(tableChars, 0, table, 0, tableLength)
            // Only the first key character is mixed with the seed and only the third table
            // character is shifted by offset, so key needs at least one entry and table at least
            // three.
            key[0] = (key[0].code xor seed.code).toChar()
            table[2] = table[2] + offset
            val count = chars.size
            val result = CharArray(count)
            state.index = 0
            // Each pass produces one output character at state.index.
            while (state.index < count) {
                var first = 0
                var second = 0
                try {
                    // Each helper is looked up by an integer id and stored in
                    // ClassResolver.methods, so later passes and later calls skip the reflective
                    // lookup.
                    var firstMethod = ClassResolver.methods.get(1276810416)
                    if (firstMethod == null) {
                        // The class is chosen from three numbers built from platform calls;
                        // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the
                        // first argument is 4.
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val type = ClassResolver.resolve(
                                4 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                android.os.Process.getGidForName("") + 1471,
                                (View.combineMeasuredStates(0, 0) + 47650).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(7, 0, -1, name)
                        firstMethod = type.getMethod(name[0] as String, Any::class.java)
                        ClassResolver.methods.put(1276810416, firstMethod)
                    }
                    // first and second are indexes returned by the two helpers from the current
                    // state; they select the table and key slots used below.
                    first = (firstMethod as Method).invoke(null, state) as Int
                    var secondMethod = ClassResolver.methods.get(786958611)
                    if (secondMethod == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ClassResolver.resolve(
                                (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 43,
                                571 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(8, 0, -1, name)
                        secondMethod = type.getMethod(name[0] as String, Any::class.java)
                        ClassResolver.methods.put(786958611, secondMethod)
                    }
                    second = (secondMethod as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in an InvocationTargetException;
                    // rethrowing its cause surfaces the original error.
                    throw e.cause ?: e
                }
                // The key slot cycles through positions 0 to 3 by state.index % 4, so key needs at
                // least four entries once the input is that long.
                val mixed = key[state.index % 4].code * 32718
                val tableChar = table[first]
                try {
                    var stepMethod = ClassResolver.methods.get(1578259774)
                    if (stepMethod == null) {
                        val type = ClassResolver.resolve(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 28,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 321,
                                Color.blue(0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(6, 0, -1, name)
                        stepMethod = type.getMethod(name[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ClassResolver.methods.put(1578259774, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, state, mixed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // second picks both the key character mixed here and the table and key slots
                // overwritten at the end of the pass.
                val mixedSecond = key[second].code * 32718
                val tableCharSecond = table[first]
                val charValue = try {
                    var charMethod = ClassResolver.methods.get(-2010792900)
                    if (charMethod == null) {
                        val deadCharOffset = 42 - KeyEvent.getDeadChar(0, 0)
                        val textOffset = TextUtils.getOffsetBefore("", 0) + 484
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val type = ClassResolver.resolve(deadCharOffset, textOffset,
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 0, -1, name)
                        charMethod = type.getMethod(name[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ClassResolver.methods.put(-2010792900, charMethod)
                    }
                    (charMethod as Method).invoke(null, mixedSecond, tableCharSecond.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing back into table and key makes each later character depend on the ones
                // before it.
                table[second] = charValue
                // key[second] takes state.carry, which the helpers invoked above can update
                // through the shared state.
                key[second] = state.carry
                val position = state.index
                val current = chars[state.index]
                // The output is the key character XOR the input character XOR three masked
                // constants; the int and char constants are narrowed to 32 and 16 bits before
                // mixing, and the sum is narrowed to a 16-bit Char.
                result[position] = ((key[second].code xor current.code).toLong() xor
                        (longKey xor 0xf7e91b4890b4016L) xor
                        (intKey.toLong() xor 0xf7e91b4890b4016L).toInt().toLong() xor
                        (charKey.code.toLong() xor 0xf7e91b4890b4016L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The finished characters reach the caller through out[0].
            out[0] = String(result)
        }

        // Builds a method name for reflective lookup; the result is stored in out[0].
        private fun methodName(offset: Int, size: Short, start: Int, out: Array<Any?>) {
            // The first byte is 111 minus offset; each later byte subtracts the next nameBytes
            // entry from the running value.
            var current = 111 - offset
            val bytes = nameBytes
            var index = start + 4
            // A size of 0 gives a one-byte buffer, so the loop writes the first byte and returns
            // at once; every call here passes 0.
            val length = size * 4 + 1
            val buffer = ByteArray(length)
            var position: Int
            // With a null nameBytes the start value would also drop by start + 4; the empty
            // non-null array sends control to the else branch.
            if (bytes == null) {
                current += -index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                buffer[position] = current.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to the character with the same unsigned value, so
                    // the name has one character per byte.
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                index++
                current += -bytes!![index]
                position = next
            }
        }
    }
}
