/*
 * Shows an EnumNavDoc as a list screen that EnumNavView builds over the basic_nav_list_fragment
 * layout, and keeps it current through an app-reload receiver. Notifications refresh the existing
 * view. A document change either refreshes the view or, when the doc id matches a decoded name,
 * runs LoadNavDocTask to swap in a new doc. Reload triggers are the base ones plus those of each
 * header and element that has a data source. The companion turns a char array into a String by
 * mixing char pairs through methods looked up by reflection.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import com.prirero.android.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.utils.ReloadTriggers

import o.ClassResolver
import o.DecodeState
import o.EnumNavView
import o.SimpleAsyncTask

class EnumNavFragment : NavFragment<EnumNavDoc, EnumNavView>() {

    /** The side (spot-man) menu has no toolbar; the program opens this screen only by navigation, never as that menu. */
    private val isSpotmanFragment = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Set before inflating. Because isSpotmanFragment is fixed at false, this is always true.
        hasToolbar = !isSpotmanFragment
        val fragmantV = inflateFragmentView(inflater, container, R.layout.basic_nav_list_fragment)

        // The cast throws if inflation gives null or a non-ViewGroup. update() fills the view
        // before it is stored in navView and its root returned.
        val v = EnumNavView(this, navDoc, fragmantV!! as ViewGroup)
        v.update()
        this.navView = v

        return this.navView?.getRootView()
    }

    override fun getReloadTriggers(): ReloadTriggers {
        val triggers = super.getReloadTriggers()

        // With no doc yet, only the base triggers are returned.
        val nav = this.navDoc ?: return triggers

        for (header in nav.headers) {
            val ds = header.dataSource ?: continue

            triggers.addAll(ds.reloadTriggers)
        }

        for (element in nav.elements) {
            val ds = element.dataSource ?: continue

            triggers.addAll(ds.reloadTriggers)
        }

        return triggers
    }

    /**
     * Reload triggers cause no work here. Refreshes come only through the receiver from
     * getAppReloadReceiver.
     */
    override fun onReloadTriggered() {
        // Do nothing
    }

    /**
     * Checks if this fragment's EnumNav doc has the reserved id.
     * If it has, document changes reload the doc instead of only refreshing the view.
     */

    protected val isEnumHomeFragment: Boolean
        get() {
            // Without a doc, the screen is never treated as the home screen.
            val nav = this.navDoc ?: return false

            val decoded = arrayOfNulls<Any>(1)
            // The length argument is 10 minus the sign of elapsedRealtime, so it is 9 while the
            // clock is positive. The decoded name is then compared with nav.id, ignoring case.
            decodeString(10 - SystemClock.elapsedRealtime().compareTo(0L), charArrayOf(), decoded)
            return (decoded[0] as String).intern().equals(nav.id, ignoreCase = true)
        }

    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        // Each call returns a new receiver. Notification data is ignored beyond triggering the
        // same refresh as a plain notify.
        return object : BaseAppReloadReceiver() {
            override fun onNotify() {
                this@EnumNavFragment.onNotify()
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                this@EnumNavFragment.onNotify()
            }

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                this@EnumNavFragment.onDocumentChanged(changedDoc)
            }
        }
    }

    protected fun onDocumentChanged(changedDoc: HashMap<String, Any>?) {
        // The home screen runs LoadNavDocTask. Any other screen only re-renders its current doc.
        if (this.isEnumHomeFragment) {
            LoadNavDocTask().execute()
        } else {
            val v = this.navView
            v?.update()
        }
    }


    protected fun onNotify() {

        // navView is null before onCreateView, and then nothing happens.
        val v = this.navView
        v?.update()
    }

    /**
     * onSuccess copies doc into the fragment and, if the view exists, into the view before calling
     * update().
     */
    inner class LoadNavDocTask : SimpleAsyncTask() {
        private var doc: EnumNavDoc? = null

        @Throws(Exception::class)
        override fun doInBackground() {
            // Throws if navDoc is null when the task runs.
            this@EnumNavFragment.navDoc!!.id
        }

        override fun onSuccess() {
            this@EnumNavFragment.navDoc = doc
            val v = this@EnumNavFragment.navView
            if (v != null) {
                v.navDoc = doc
                v.update()
            }
        }
    }

    companion object {
        private val TAG = "EnumNavFragment"

        /**
         * These are the key and salt chars for the two half-rounds of decodeString. Each key is
         * XORed with a fixed 64-bit constant and truncated to a char before use.
         */
        private val firstRoundKey = '\ucee4'
        private val firstRoundSalt = '\u3889'
        private val secondRoundKey = '\ub5f2'
        private val secondRoundSalt = '\ubbbe'
        private val NAME_BYTES = byteArrayOf()

        /**
         * Decodes [encoded] two chars at a time over 16 rounds of a reflectively loaded mixing function
         * and stores the first [length] decoded chars as a String in result[0].
         */
        private fun decodeString(length: Int, encoded: CharArray, result: Array<Any?>) {
            // state.index is the cursor into encoded. It is moved by the reflective call at the
            // end of each pair, not by this method.
            val state = DecodeState()
            val decoded = CharArray(encoded.size)
            state.index = 0
            val pair = CharArray(2)

            // Chars are consumed two at a time, so encoded needs an even size.
            while (state.index < encoded.size) {
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so the
                // second round uses 17721.
                var sum = 58224
                pair[0] = encoded[state.index]
                pair[1] = encoded[state.index + 1]
                for (round in 0 until 16) {
                    val high = pair[1]
                    // First half-round: the first char, shifted left 4 plus the key char and added
                    // to sum, feeds a resolved method. That method combines it with the second
                    // char and the first salt to replace the second char.
                    val mixed = (pair[0].code + sum) xor
                            ((pair[0].code shl 4) + (firstRoundKey.code.toLong() xor 0xef7c480dbde031b6uL.toLong()).toInt().toChar().code)
                    val shifted = pair[0].code ushr 5
                    pair[1] = try {
                        (ClassResolver.resolve(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1009,
                            View.MeasureSpec.getSize(0).toChar(),
                            33 - KeyEvent.getModifierMetaStateMask().toByte()
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            .invoke(null, high.code, mixed, shifted, firstRoundSalt.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures, so the underlying cause is rethrown when
                        // present.
                        throw e.cause ?: e
                    }

                    val low = pair[0]
                    // Second half-round: the same mixing, but driven by the new second char, with
                    // the second key and salt, replaces the first char.
                    val mixed2 = (pair[1].code + sum) xor
                            ((pair[1].code shl 4) + (secondRoundKey.code.toLong() xor 0xef7c480dbde031b6uL.toLong()).toInt().toChar().code)
                    val shifted2 = pair[1].code ushr 5
                    pair[0] = try {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        (ClassResolver.resolve(
                            globalActionKeyTimeout.compareTo(0L) + 1008,
                            Color.alpha(0).toChar(),
                            MotionEvent.axisFromString("") + 35
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            .invoke(null, low.code, mixed2, shifted2, secondRoundSalt.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }

                    sum -= 40503
                }
                // The pair is written back to its original positions only after all 16 rounds.
                decoded[state.index] = pair[0]
                decoded[state.index + 1] = pair[1]

                // Advances the decode position
                try {
                    // The same state object is passed as both arguments.
                    val uptimeMillis = SystemClock.uptimeMillis()
                    (ClassResolver.resolve(
                        uptimeMillis.compareTo(0L) + 537,
                        (65114 - Color.green(0)).toChar(),
                        3 - TextUtils.indexOf("", "", 0, 0)
                    ) as Class<*>)
                        .getMethod(buildName(0, 0, 0), Any::class.java, Any::class.java)
                        .invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, and a length larger than encoded.size throws.
            result[0] = String(decoded, 0, length)
        }

        /** Builds a method name from [NAME_BYTES], starting from a seed derived from the arguments. */
        private fun buildName(b: Byte, s: Short, i: Int): String {
            // For buildName(0, 0, 0), size is 1, so the loop writes the seed and returns before
            // reading NAME_BYTES.
            val size = i * 3 + 1
            val source = NAME_BYTES
            var value = 101 - b * 3
            var pos = 3 - s * 2
            val out = ByteArray(size)
            val last = size - 1
            var idx = 0
            while (true) {
                pos++
                out[idx] = value.toByte()
                val next = idx + 1
                if (idx == last) {
                    // ISO_8859_1 maps each byte to one char, so the name has exactly size chars.
                    return String(out, Charsets.ISO_8859_1)
                }
                // pos is incremented before each read, so the first read uses index 4 - 2*s. Each
                // later byte is the previous value plus that entry.
                value = source[pos] + value
                idx = next
            }
        }
    }
}
