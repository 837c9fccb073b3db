/*
 * Completes an OpenNavFunction navigation in one of three ways. A nav doc whose id matches a
 * decoded constant goes to the spotman menu. A nav doc whose tab id is registered in
 * BottomNavigationViewModel has that tab's graph node rebuilt and opens with NavActionRunnable's
 * home options, without a back button. Everything else is pushed above the selected tab with fixed
 * animation resources. The companion's decrypt produces the compared constant from keyTable,
 * reflected helper methods and methodName, which builds the helper method names.
 */
package com.prirero.android.functions

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prirero.android.bottombar.BottomNavigationViewModel
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.reraa17.R
import androidx.navigation.NavDirections
import o.ClassResolver
import o.DecodeState
import o.NavActionRunnable
import o.ErrorReporter

/**
 * Present nav function
 * Opens the target as a bottom bar tab when one is registered for it,
 * otherwise pushes it onto the stack.
 */
class PresentNavFunction : OpenNavFunction() {

    /**
     * Any exception from any branch is reported and swallowed, so a failed navigation leaves the
     * current screen in place.
     */
    override fun addTopFragment(fragment: Fragment, openNavDirections: NavDirections) {

        try {

            val navController = fragment.findNavController()

            val arguments = openNavDirections.arguments

            // A missing "nav_doc" yields null, which skips both the menu check and the tab branch.
            val navDoc = arguments.getSerializable("nav_doc") as NavDoc?
            var showNavBack = true
            if (navDoc != null) {
                val decoded = arrayOfNulls<Any>(1)
                // decrypt writes its string into decoded[0]; the first argument sets how many
                // decoded chars are kept.
                decrypt(11 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), intArrayOf(), decoded)
                // The match is case-insensitive. On a match, the spotman menu is opened and marked
                // selected, and the early return leaves "show_nav_back" unset.
                if ((decoded[0] as String).intern().equals(navDoc.id, ignoreCase = true)) {
                    navController.navigate(R.id.to_fragment_spotman_menu, arguments, null, null)
                    BottomNavigationViewModel.selectedPositionCache = R.id.fragment_spotman_menu
                    return
                }
            }

            var actionId = openNavDirections.actionId
            val tabId = run {
                // The tab parameter may be any type. Its toString() is parsed, so 3 and "3" both
                // give 3, a missing value gives -1, and non-numeric text throws
                // NumberFormatException into the catch.
                val tab = parameters[Companion.PARAM_TAB_ID] ?: -1
                tab.toString().toInt()
            }
            val navOptions: NavOptions
            // Both a nav doc and a registered tab id are needed; otherwise the original action id
            // is pushed.
            if (navDoc != null && BottomNavigationViewModel.tabIds.containsKey(tabId)) {
                val graph = navController.graph
                // The tab's destination id replaces the directions' action id and is the id
                // navigated to below.
                actionId = BottomNavigationViewModel.tabIds[tabId] ?: -1
                // Any node already using that id is removed from the graph before
                // NavActionRunnable.navigateTo is called with it.
                graph.findNode(actionId)?.let { node ->
                    graph.remove(node)
                }
                NavActionRunnable.navigateTo(
                    navController.navigatorProvider,
                    graph,
                    navDoc.navDirectionsType,
                    actionId
                )
                // Remember the tab's directions type and highlight the tab
                BottomNavigationViewModel.itemsById[actionId] = navDoc.navDirectionsType
                BottomNavigationViewModel.selectedPositionCache = actionId
                navOptions = NavActionRunnable.homeViewReference()
                // Tab roots are opened without a back affordance; every other path keeps the true
                // default.
                showNavBack = false
            } else {
                // Fallback to pushing nav onto the stack
                navOptions = NavOptions.Builder()
                    .setPopUpTo(BottomNavigationViewModel.selectedPositionCache, false)
                    .setEnterAnim(2130772025)
                    .setExitAnim(2130772028)
                    .setPopEnterAnim(2130772026)
                    .setPopExitAnim(2130772029)
                    .build()
            }
            arguments.putBoolean("show_nav_back", showNavBack)
            // actionId is either the original action or the registered tab destination, chosen
            // above.
            navController.navigate(actionId, arguments, navOptions, null)
        } catch (uie: Exception) {
            ErrorReporter.report(uie)
        }
    }

    companion object {
        private const val PARAM_TAB_ID = "_tab_id"

        /**
         * methodName reads later bytes from this array, which starts empty.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private var keyTable: IntArray? = null

        /**
         * keyTable is assigned here when the companion initialises, before decrypt can read it.
         */
        init {
            initKeyTable()
        }

        private fun initKeyTable() {
            keyTable = intArrayOf()
        }

        // Decodes an obfuscated string constant into result[0]
        private fun decrypt(length: Int, data: IntArray, result: Array<Any?>) {
            val state = DecodeState()
            val block = CharArray(4)
            val output = CharArray(data.size shl 1)
            // When a key table exists, each entry is replaced by the result of a reflected static
            // method that takes an int. The transformed table, not the stored one, is used below.
            var key = keyTable
            if (key != null) {
                val size = key.size
                val resolved = IntArray(size)
                var index = 0
                while (index < size) {
                    resolved[index] = try {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val keyClass = ClassResolver.resolve(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 541,
                            (Color.alpha(0) + 13159).toChar(),
                            (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 18
                        ) as Class<*>
                        keyClass.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                            .invoke(null, key[index]) as Int
                    } catch (e: Throwable) {
                        // Rethrowing the cause surfaces the helper's own exception instead of the
                        // reflection wrapper.
                        throw e.cause ?: e
                    }
                    index++
                }
                key = resolved
            }
            // The clone lets reverseKeys reorder a copy in place. Indices 16 and 17 are read
            // later, so the table needs at least 18 entries.
            val roundKey = key!!.clone()
            state.index = 0
            // Each pass reads data[state.index] and data[state.index + 1] and writes four chars.
            // The loop body never increments state.index itself; the reflected call at its end
            // receives state.
            while (state.index < data.size) {
                // Each int is split into its high and low 16 bits and then rejoined. For example,
                // 0x00010002 gives chars 0x0001 and 0x0002, and left becomes 0x00010002 again.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKeys runs before and after the rounds, so two reversals return roundKey
                // to its starting order for the next block.
                DecodeState.reverseKeys(roundKey)
                // In each of the 16 rounds, left is XORed with the round key and mixed through
                // feistel and a reflected helper. The halves then shift, so the helper's result
                // becomes the new right.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKey[round]
                    val mixed = DecodeState.feistel(state.left)
                    val value = try {
                        val roundClass = ClassResolver.resolve(
                            389 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            (38041 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 3
                        ) as Class<*>
                        roundClass.getMethod(
                            methodName(0, 0, 1),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        ).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // This undoes the last round's swap, then XORs right with roundKey[16] and left
                // with roundKey[17].
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKey[16]
                state.left = state.left xor roundKey[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                DecodeState.reverseKeys(roundKey)
                // Output has two chars per data int, so block i fills output positions 2i through
                // 2i+3.
                output[state.index shl 1] = block[0]
                output[(state.index shl 1) + 1] = block[1]
                output[(state.index shl 1) + 2] = block[2]
                output[(state.index shl 1) + 3] = block[3]
                try {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val stepClass = ClassResolver.resolve(
                        1009 - KeyEvent.normalizeMetaState(0),
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 33
                    ) as Class<*>
                    stepClass.getMethod("", Any::class.java, Any::class.java).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars become the string; a length larger than the output
            // throws.
            result[0] = String(output, 0, length)
        }

        private fun methodName(s: Short, i: Int, b: Byte): String {
            val length = s * 2 + 1
            // The start byte is b * 7 + 98. With s = 0 the length is 1, so that single byte is
            // returned before the source array is read; for example, b = 1 gives 105.
            var value = b * 7 + 98
            var index = 4 - i * 4
            val source = methodNameBytes
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            // With no source array, the start value and index shift once; any length above 1 would
            // then fail at source!!.
            if (source == null) {
                val next = index + 1
                position = -1
                value = -index + value
                index = next
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val current = source!![index]
                index++
                value = -current + value
            }
        }
    }
}
