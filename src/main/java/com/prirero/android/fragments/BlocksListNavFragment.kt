/*
 * Shows a BlocksListNavDoc's blocks in a RecyclerView and keeps them in step with the doc's data
 * source, the search box and pushed notifications. Loaded data goes from SourceLoader through a
 * LiveData into dsObserver, which refills either blocks or searchBlocks and copies the chosen list
 * into adapterCollection, the list the adapter renders. Notifications that arrive through the app
 * reload receiver insert, remove or queue blocks, or call onReloadTriggered, which resets paging
 * and loads again. isBusy marks a load in flight and is cleared in onDsResult, which also stops
 * the refresh spinner. onCreateView must run before any load, because it builds navView, the lists
 * and the adapter, and onDestroyView detaches what it attached and clears navView.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockData
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.FixedSizeBlockInfo
import com.prirero.android.models.block.TextBlockInfo
import com.prirero.android.models.block.TextContent
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.SearchEvent
import com.prirero.reraa17.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import o.BlocksListNavHolder
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.EventDispatcher
import app.DeviceUtils
import o.NetworkStatus
import o.PlayableScrollTracker
import o.ClassResolver
import o.DecodeState

/**
 * Blocks list screen of a BlocksListNavDoc: the blocks its data source gives, paged on scroll,
 * searched from the menu, swiped, updated by notifications, with the new-items banner and the
 * empty state. Built from the class's parts (BlocksListNavFragment.2 ... .10).
 */
class BlocksListNavFragment :
    ScrollableNavFragment<BlocksListNavDoc, BlocksListNavHolder>(), EndlessScroll {

    /**
     * Holds the string keys used in notification payloads and data-source params, plus the static
     * tables, key chars and counters used by the decoding helpers below. Because they live in the
     * companion, the counters and buffers are shared by every instance of this fragment rather
     * than kept per screen.
     */
    companion object {

        private val TAG = "BlocksListNavFragment"

        /**
         * Key for page field
         */
        const val KEY_PAGE = "page"

        /**
         * Key for search value.
         */
        const val KEY_SEARCH = "search"

        /**
         * Event name for loading block items
         */
        const val SET_LOADING = "set-loading"

        /**
         * Event name reloading the block list.
         */
        const val RELOAD_WITH = "reload-with"

        /**
         * Notification that blocks were inserted
         */
        const val RELOAD_ON_INSERT = "blocks:insert"

        /**
         * Notification that blocks were updated
         */
        const val RELOAD_ON_UPDATE = "blocks:update"

        /**
         * Notification that blocks were removed
         */
        const val RELOAD_ON_REMOVE = "blocks:remove"

        /**
         * Notification of new content
         */
        const val NEW_CONTENT = "blocks:new-content"

        /**
         * Used as result value for "not found" operations
         */
        private const val NOT_FOUND = -1

        /**
         * Key for target value
         */
        const val KEY_TARGET = "target"

        /**
         * Key for action label value
         */
        const val KEY_ACTION_LABEL = "action_label"

        /**
         * Key for add_to value
         */
        const val KEY_ADD_TO = "add_to"

        /**
         * Key for params value
         */
        const val KEY_PARAMS = "params"

        /**
         * Key for value
         */
        const val KEY_VALUE = "value"

        /**
         * String used when there is no internet connection
         */
        const val ERROR_NO_CONNECTION = "No connection"

        /**
         * Key for list of blocks
         */
        private const val KEY_BLOCKS = "blocks"

        /**
         * Key for reload with additional parameters
         */
        const val KEY_RELOAD_WITH_PARAMS = "reload_with_params"

        // Decoder state and rolling counters (parts .4, .8, .9 and .10).
        private lateinit var encodedChars: CharArray
        private lateinit var encodedBytes: ByteArray
        @JvmField
        val MARKER: Int = 0

        private var decodeBuffer: CharArray? = null

        // Counters threaded through the control flow; some of their parities lead into deliberate faults.
        @JvmField
        internal var guardCounter: Int = 0

        @JvmField
        internal var guardSeed: Int = 0
        // Counters stepped on each branch throughout the class.
        @JvmField
        internal var branchCounter: Int = 0

        @JvmField
        internal var branchState: Int = 0

        @JvmField
        val DEFAULT_STATE: Int = 0
        /**
         * The four key chars are set by initKeyChars; decodeString reads keyCharB and keyCharD
         * through an XOR mask while mixing the chars, and passes keyCharC and keyCharA unmasked to
         * the reflectively resolved helpers.
         */
        private var keyCharA: Char = '\u0000'
        private var keyCharB: Char = '\u0000'
        private var keyCharC: Char = '\u0000'
        private var keyCharD: Char = '\u0000'
        /**
         * Masked char table read by decodeCharsA; initCharBuffer replaces it with a new
         * zero-length array.
         */
        private var charBuffer: CharArray? = null

        @JvmField
        val dataTableS: ByteArray = byteArrayOf()
        /**
         * Stepped on each pair and each round of decodeString; in the shown code their values
         * never feed into the decoded output.
         */
        private var cipherCounterA = 0
        private var cipherCounterB = 0

        /**
         * Byte table read by decodeTextL, one byte per output byte after the first.
         */
        @JvmField
        var dataTableJ: ByteArray? = null

        /**
         * Byte table read by decodeTextC, one byte per output byte after the first.
         */
        @JvmField
        var dataTableA: ByteArray? = null

        // Counters stirred by the protection code; some branches depend on their parity.
        internal var counterA = 0
        /**
         * Both counters are stepped modulo 128 by decodeCharsA, decodeBytes, initCharBuffer,
         * loadBlocks, getRecyclerView and providesOptionsMenu, so the values any of them sees
         * depend on which of these ran before; loadBlocks reads their parity to choose the isBusy
         * value.
         */
        internal var counterB = 0
        private var byteBuffer: ByteArray? = null

        @JvmField
        var seed = 0

        // Rebuilds a string from a slice of the masked char table.
        private fun decodeCharsA(reverse: Boolean, params: IntArray, flags: ByteArray?, result: Array<Any?>) {
            // Writes a string into result[0] built from charBuffer, with params holding start,
            // length, shift and rotation in that order. The table is unmasked, the slice is
            // copied, then optionally expanded with flags, rotated, reversed and shifted, in
            // exactly that order, so changing the order changes the result.
            val cursor = DecodeState()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = charBuffer
            if (source != null) {
                val size = source.size
                val unmasked = CharArray(size)
                for (i in 0 until size) {
                    // toChar keeps only the low 16 bits, so each char is in effect XORed with the
                    // low 16 bits of the 64-bit constant; the unmasked copy replaces source and
                    // charBuffer itself stays masked.
                    unmasked[i] = (source[i].code.toLong() xor 0xc11581bd3f980b52uL.toLong()).toInt().toChar()
                }
                source = unmasked
            }
            var chars = CharArray(length)
            // Requires start + length to fit inside the table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source, start, chars, 0, length)
            // With flags each output char is twice the input char minus the previous output char,
            // plus one where the flag is 1. Example: input codes 3 then 5 with flags 0 then 1 give
            // 6, then 10 + 1 - 6 = 5.
            if (flags != null) {
                val expanded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    counterA = (counterB + 81) % 128
                    if (flags[cursor.index].toInt() == 1) {
                        expanded[cursor.index] = ((chars[cursor.index].code shl 1) + 1 - previous.code).toChar()
                    } else {
                        expanded[cursor.index] = ((chars[cursor.index].code shl 1) - previous.code).toChar()
                    }
                    previous = expanded[cursor.index]
                    cursor.index++
                }
                counterB = (counterA + 19) % 128
                chars = expanded
            }
            // Rotates the slice left by rotation: the first rotation chars move to the end.
            // Example: length 5 and rotation 2 turn "abcde" into "cdeab"; rotation must not exceed
            // length or the split goes negative.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
                counterB = (counterA + 21) % 128
            }
            // Reversal runs after rotation, so "cdeab" from the example above becomes "baedc".
            if (reverse) {
                counterA = (counterB + 111) % 128
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    counterA = (counterB + 29) % 128
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            // Lowers every char code by shift, read again from params[2]; a shift of 0 or less
            // leaves the chars untouched.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    counterB = (counterA + 93) % 128
                    chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                    cursor.index++
                }
            }
            result[0] = String(chars)
        }

        // Deciphers char pairs in 16 rounds through reflectively loaded helpers.
        private fun decodeString(length: Int, input: CharArray, result: Array<Any?>) {
            // Deciphers input two chars at a time: each pair goes through 16 rounds, in each of
            // which the second char and then the first are replaced by values returned from
            // reflectively resolved helper methods, fed with the other char, a running sum and a
            // key char. After the rounds the pair is written to output, and result[0] receives the
            // first length chars.
            val cursor = DecodeState()
            val output = CharArray(input.size)
            cursor.position = 0
            val pair = CharArray(2)
            // The loop only advances through cursor.position, which this method changes solely
            // through the helper invoked after the sixteenth round.
            while (cursor.position < input.size) {
                cipherCounterA = (cipherCounterB + 35) % 128
                pair[0] = input[cursor.position]
                // Reads two chars per step, so input must have an even size or this index runs
                // past its end.
                pair[1] = input[cursor.position + 1]
                // The sum starts at 58224 and drops by 40503 each round, ending at 58224 - 16 *
                // 40503 = -589824 after the last one; it restarts for each pair.
                var sum = 58224
                var round = 0
                while (true) {
                    if (round >= 16) {
                        output[cursor.position] = pair[0]
                        output[cursor.position + 1] = pair[1]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = cursor
                            args[0] = cursor
                            // Resolves a helper class through ClassResolver and calls its static
                            // method, named by decodeTextU, with cursor as both arguments.
                            val helperClass = ClassResolver.resolve(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 538,
                                (Color.blue(0) + 65114).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 4
                            ) as Class<*>
                            val zero: Byte = 0
                            helperClass.getMethod(decodeTextU(zero, zero, zero.toShort()), Any::class.java, Any::class.java)
                                .invoke(null, *args)
                            break
                        } catch (e: Throwable) {
                            // Reflection wraps the helper's exception in
                            // InvocationTargetException, so rethrowing the cause lets callers see
                            // the helper's own exception instead of the wrapper.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    cipherCounterA = (cipherCounterB + 101) % 128
                    val second = pair[1]
                    // The mix combines the first char plus the sum with the first char shifted
                    // left by 4 plus the masked keyCharB; together with the first char shifted
                    // right by 5 and keyCharC it is passed to the helper that returns the new
                    // second char.
                    val mixedFirst = (pair[0].code + sum) xor
                            ((pair[0].code shl 4) + (keyCharB.code.toLong() xor 0xef7c480dbde031b6uL.toLong()).toInt().toChar().code)
                    val shiftedFirst = pair[0].code ushr 5
                    val keyC = keyCharC
                    val newSecond: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyC.code
                        args[2] = shiftedFirst
                        args[1] = mixedFirst
                        args[0] = second.code
                        (ClassResolver.resolve(
                            1008 - TextUtils.indexOf("", '0'),
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 34
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[1] = newSecond
                    val first = pair[0]
                    // The same mix is applied to the freshly replaced second char, using keyCharD
                    // and then keyCharA, to produce the new first char, so each round depends on
                    // the result of the half before it.
                    val mixedSecond = (pair[1].code + sum) xor
                            ((pair[1].code shl 4) + (keyCharD.code.toLong() xor 0xef7c480dbde031b6uL.toLong()).toInt().toChar().code)
                    val shiftedSecond = pair[1].code ushr 5
                    val keyA = keyCharA
                    val newFirst: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyA.code
                        args[2] = shiftedSecond
                        args[1] = mixedSecond
                        args[0] = first.code
                        val classIndex = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1009
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        (ClassResolver.resolve(
                            classIndex,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            android.os.Process.getGidForName("") + 35
                        ) as Class<*>)
                            .getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[0] = newFirst
                    sum -= 40503
                    round++
                }
            }
            // Trims the output to length chars, so with 12 input chars and a length of 11 the last
            // char is dropped.
            result[0] = String(output, 0, length)
        }

        /**
         * Builds a string of 33 - lengthBase bytes read as ISO-8859-1: the first byte is valueBase
         * + 65, and each next one adds the following dataTableA byte plus 2, reading from index 87
         * - indexBase upward. Example: lengthBase 30 gives a three-byte string; lengthBase must
         * stay below 33.
         */
        private fun decodeTextC(lengthBase: Int, indexBase: Short, valueBase: Int): String {
            val data = dataTableA
            var index = 86 - indexBase
            val length = 33 - lengthBase
            var value = valueBase + 65
            val text = ByteArray(length)
            if (data == null) {
                value = index + value + 2
            }
            var position = 0
            while (true) {
                text[position] = value.toByte()
                if (++position == length) {
                    return String(text, Charsets.ISO_8859_1)
                }
                index++
                value = value + data!![index] + 2
            }
        }

        /**
         * Builds a string of lengthBase * 15 + 28 bytes read as ISO-8859-1: the first byte is 99 -
         * 17 * valueBase, and each next one subtracts the following dataTableJ byte and adds 3,
         * reading from index indexBase + 5 upward. Example: lengthBase 0 gives 28 bytes.
         */
        private fun decodeTextL(valueBase: Byte, indexBase: Byte, lengthBase: Int): String {
            val data = dataTableJ
            var index = indexBase + 4
            var value = 99 - valueBase * 17
            val length = lengthBase * 15 + 28
            val text = ByteArray(length)
            if (data == null) {
                value = length + -value + 3
            }
            var position = 0
            while (true) {
                text[position] = value.toByte()
                if (++position == length) {
                    return String(text, Charsets.ISO_8859_1)
                }
                index++
                value = value + -data!![index] + 3
            }
        }

        /**
         * Builds a string of 1 - 3 * lengthBase bytes whose first byte is valueBase * 2 + 101 and
         * whose next ones each add the following dataTableS byte. With lengthBase 0, as
         * decodeString passes, the length is 1, so the loop writes one byte and returns before
         * reading the table.
         */
        private fun decodeTextU(valueBase: Byte, indexBase: Byte, lengthBase: Short): String {
            val length = 1 - lengthBase * 3
            val data = dataTableS
            var value = valueBase * 2 + 101
            var index = 3 - indexBase * 4
            val text = ByteArray(length)
            if (data == null) {
                value += length
            }
            var position = 0
            while (true) {
                val next = position + 1
                text[position] = value.toByte()
                if (next == length) {
                    return String(text, Charsets.ISO_8859_1)
                }
                index++
                value = data[index] + value
                position = next
            }
        }

        /**
         * Sets the four key chars that decodeString mixes into every round, so they must be set
         * before decodeString runs for its output to depend on these values.
         */
        internal fun initKeyChars() {
            keyCharA = '\u8aa6'
            keyCharC = '\u529c'
            keyCharD = '\uaa11'
            keyCharB = '\u358a'
        }

        /**
         * Writes a string into result[0] after choosing start index, first value and length by the
         * parity of counterB + 107; each next byte is the previous value minus the next byteBuffer
         * byte minus 4. In the odd branch the length is 37 shifted left by lengthBase - 91, e.g.
         * 37 for lengthBase 91, and writing starts at position 1, so text[0] stays zero.
         */
        private fun decodeBytes(startBase: Int, lengthBase: Byte, valueBase: Short, result: Array<Any?>) {
            val step = counterB + 107
            counterA = step % 128
            val data: ByteArray?
            var index: Int
            var value: Int
            val text: ByteArray
            var position: Int
            val length: Int
            if (step % 2 != 0) {
                data = byteBuffer
                index = startBase + 57
                value = valueBase + 75
                length = 37 shl (lengthBase - 91)
                text = ByteArray(length)
                position = 1
                if (data == null) {
                    value = index - length - 4
                }
            } else {
                data = byteBuffer
                index = 40 - startBase
                value = 106 - valueBase
                length = 23 - lengthBase * 7
                text = ByteArray(length)
                position = 0
                if (data == null) {
                    value = index - length - 4
                }
            }
            while (true) {
                index++
                val next = position + 1
                text[position] = value.toByte()
                if (next == length) {
                    result[0] = String(text, Charsets.ISO_8859_1)
                    return
                }
                val current = data!![index]
                counterA = (counterB + 65) % 128
                position = next
                value = value - current - 4
            }
        }

        /**
         * Replaces charBuffer with a new zero-length array and steps counterA and counterB, whose
         * parity then decides how the method ends.
         */
        internal fun initCharBuffer() {
            counterB = (counterA + 121) % 128
            charBuffer = CharArray(0)
            val step = counterB + 107
            counterA = step % 128
            if (step % 2 != 0) {
                // Reading the size of a null array always throws here.
                (null as Array<Any>?)!!.size
                return
            }
        }
    }

    /**
     * Adapter of the blocks list
     */
    lateinit var adapter: BlocksListRecyclerAdapter

    /**
     * Items currently shown by the adapter
     */
    val adapterCollection: MutableList<BlockInfo<*, *>> = ArrayList()

    /**
     * Loads blocks from the data source.
     */
    private lateinit var sourceLoader: SourceLoader

    /**
     * Loaded blocks
     */
    lateinit var blocks: MutableList<BlockInfo<*, *>>

    /**
     * Blocks received as new content
     */
    private var newBlocks: ArrayList<BlockInfo<*, *>>? = null

    /**
     * Controlling the expansion state of the header
     */
    private var headerExpanded = false

    /**
     * Scroll listener of the list
     */
    private val scrollListener = PlayableScrollTracker()

    /**
     * Whether a request is in progress
     */
    private var isBusy = false

    /**
     * Search view of the list
     */
    private var searchView: SearchView? = null

    /**
     * Live data of the data source
     */
    private var dsLiveData: LiveData<List<BlockInfo<*, *>>?>? = null

    /**
     * Parameters to reload the list with
     */
    private var reloadWithParams: Any? = null

    /**
     * Current search query
     */
    private var searchQuery: String? = null

    /**
     * Whether new content has arrived
     */
    private var isNewContent = false

    /**
     * Maximum time within which a refresh is considered okay
     */
    private val maxRefreshTime = 5000L

    /**
     * Search menu item
     */
    private var searchMenuItem: MenuItem? = null

    /**
     * Blocks matching the search
     */
    lateinit var searchBlocks: MutableList<BlockInfo<*, *>>

    /**
     * Initial pagination info
     */
    private var initialPaginationInfo: Any? = null

    /**
     * Touch helper of the list
     */
    private val swipeCallback = SwipeCallback(this)

    /**
     * Turns swipe gestures into calls on swipeCallback; it is attached to the recycler view in
     * onCreateView and detached in onDestroyView, so a recreated view gets a fresh attachment.
     */
    private val itemTouchHelper = ItemTouchHelper(swipeCallback)

    /**
     * Resets the position of the given view holder
     */
    val resetPosition: (holder: RecyclerView.ViewHolder) -> Unit = { holder ->
        adapter.notifyItemChanged(holder.absoluteAdapterPosition)
        swipeCallback.clearView(getRecyclerView(), holder)
    }

    /**
     * Called on an error
     */
    val onASError: () -> Unit = {
        navView?.let { navView ->
            navView.blockViews()?.let { writer ->
                writer.recyclerView?.let {
                    // A duration of -1 is Snackbar.LENGTH_SHORT; the message shows only when
                    // navView, its block views and their recycler view all exist, and otherwise
                    // the error passes silently.
                    Snackbar
                        .make(it, trHelper.translate("general.network_error"), -1)
                        .show()
                }
            }
        }
    }

    /**
     * Listens for local broadcasts with the action BlocksListRecyclerAdapter#UpdateAdapter; it is
     * registered in onCreateView and unregistered in onDestroyView, so updates are applied only
     * while a view exists.
     */
    private val updateAdapterReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast carrying a position refreshes only that row; one without the extra
            // rebinds the whole list.
            if (intent.hasExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition")) {
                val updatePosition = intent.getIntExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition", -1)

                // A negative position is ignored, including the -1 default returned when the extra
                // is not an int.
                if (updatePosition >= 0) {
                    adapter.notifyItemChanged(updatePosition)
                    navView?.invalidateDecorations()
                }
            } else {
                adapter.notifyDataSetChanged()
                navView?.invalidateDecorations()
            }
        }
    }

    /**
     * Observer of [dsLiveData]
     */
    // Refills the block lists from the data source result and refreshes the adapter.
    private val dsObserver = Observer<List<BlockInfo<*, *>>?> { list ->
        val isSearch = !TextUtils.isEmpty(searchQuery)
        // Without a query the result replaces blocks, unless it is null, empty or flagged by
        // isEmptyBlocks as a placeholder; in those cases blocks stays empty and the empty state is
        // shown instead. Example: a single text block on the doc id checked by isEmptyBlocks
        // leaves blocks empty and shows the empty view.
        if (!isSearch) {
            blocks.clear()
            if (!list.isNullOrEmpty()) {
                if (!isEmptyBlocks(list)) {
                    hideEmptyState()
                    blocks.addAll(list)
                } else {
                    showEmptyState(list)
                }
            } else {
                showEmptyState(list.orEmpty())
            }
        } else {
            // During a search results go only into searchBlocks, leaving blocks untouched so
            // showOriginalBlocks can restore the full list without a fetch.
            hideEmptyState()
            searchBlocks.clear()
            searchBlocks.addAll(list.orEmpty())
        }

        // adapterCollection is the list the adapter was built with, so it is refilled in place and
        // the adapter told to rebind, rather than handing over a new list.
        adapterCollection.clear()
        adapterCollection.addAll(if (isSearch) searchBlocks else blocks)
        adapter.notifyDataSetChanged()

        // Scrolls back to the top after a search result or after new content was requested through
        // the banner, so the first results are in view.
        if ((isSearch || isNewContent) && null != navView?.blockViews()?.recyclerView) {
            navView?.blockViews()!!.recyclerView!!.smoothScrollToPosition(
                    0)
        }

        // Clears isBusy and the spinner only after the list has been updated.
        onDsResult()
    }


    /**
     * Registers the update receiver, builds the holder, keeps lists that outlive view recreation
     * and starts a load. A first creation builds the adapter and loads with loadBlocks(false); a
     * recreation keeps the adapter and calls loadBlocks(), which may reuse the existing source.
     */
    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?) : View?{
        LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(updateAdapterReceiver, IntentFilter("BlocksListRecyclerAdapter#UpdateAdapter"))
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_contacts_list_nav)!! as ViewGroup

        // navDoc!! means the doc must be set before the view is created.
        navView = BlocksListNavHolder(this, navDoc!!, rootView)

        // searchBlocks and blocks are created once per fragment instance; on view recreation they
        // keep their content, so the list can be shown before any new result arrives.
        if (!::searchBlocks.isInitialized) {
            this.searchBlocks = mutableListOf()
        }

        if (!::blocks.isInitialized) {
            this.blocks = mutableListOf()
            // Saves the data source's first page param so onReloadTriggered can reset paging to
            // it; it is read only on the first creation, before loadMore has changed the page.
            if (navDoc!!.dataSource.params != null && navDoc!!.dataSource.params.get("page") != null)
                initialPaginationInfo = navDoc!!.dataSource.params.get("page")
        } else {
            //restore state
            navView?.setAppBarExpanded(headerExpanded)
        }

        when {
            // The adapter wraps adapterCollection, so later edits to that list plus notify calls
            // reach the screen without building a new adapter.
            !::adapter.isInitialized -> {
                this.adapterCollection.clear()
                this.adapterCollection.addAll(blocks)
                adapter = BlocksListRecyclerAdapter(this.adapterCollection, navThemeDirectives)
                // Passing false skips the cached-reload shortcut in loadBlocks, so a fresh
                // LiveData is loaded and observed.
                loadBlocks(false)
            }
            else -> {
                loadBlocks()
            }
        }

        //observe datasource livedata if present
        dsLiveData?.observe(viewLifecycleOwner, dsObserver)


        navView?.let { view ->
            view.bindAdapter(adapter)
            view.addOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
                // the header counts as expanded while the app bar is not fully scrolled away
                val isCollapsed: Boolean = Math.abs(verticalOffset) == appBarLayout.totalScrollRange
                // Example: with a scroll range of 200, an offset of -200 counts as collapsed and
                // any other offset as expanded; the saved value restores the app bar after view
                // recreation.
                headerExpanded = !isCollapsed
            }

            view.setupComposePost()

            // The tracker gets both the scroll events and the recycler view it tracks;
            // onDestroyView later stops whatever scrollable it currently holds.
            scrollListener.also { tracker ->
                val recyclerView: RecyclerView = view.blockViews()!!.recyclerView!!
                recyclerView.addOnScrollListener(tracker.scrollListener)
                tracker.updateScrollable(recyclerView)
            }

            view.blockViews()?.let {
                it.recyclerView?.apply { itemTouchHelper.attachToRecyclerView(this) }
            }

        }

        // Returns the holder's root view, or null if no holder was built.
        return navView?.getRootView()
    }

    /**
     * Toolbar colour and title are set for every host, but inside a ScannerNavFragment the toolbar
     * is not installed as the activity's action bar, so the parent keeps control of it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.blocks_toolbar)
        setupToolbarColor(this.toolbar)
        setTitle()
        if (parentFragment != null && parentFragment is ScannerNavFragment) return
        val host = activity as? AppCompatActivity
        host?.let { it.setSupportActionBar(toolbar) }

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // Shows the up arrow only when hasNavIcon is true.
            setDisplayHomeAsUpEnabled(hasNavIcon)
        }
    }

    /**
     * Returns early before a holder exists. Otherwise shows the spinner, writes or removes the
     * search param, creates the SourceLoader on first use, and then either asks the existing
     * loader to reload, when caching is allowed, no search is active and a LiveData already
     * exists, or launches a fresh load observed by dsObserver.
     */
    private fun loadBlocks(cache: Boolean = true) {
        if (navView == null) return
        val swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout?
        // The parity of the rolling counter picks the branch.
        val step = counterA + 57
        counterB = step % 128
        // Depending on that parity isBusy ends up true or false here; both branches fetch the same
        // refresh layout.
        if (step % 2 == 0) {
            isBusy = false
            swipeRefresh = navView?.refreshLayout()
        } else {
            isBusy = true
            swipeRefresh = navView?.refreshLayout()
        }

        swipeRefresh?.setRefreshing(true)
        val hasSearchQuery = !TextUtils.isEmpty(searchQuery)
        // A null or empty query removes the search param, so the source returns the full list
        // again.
        if (hasSearchQuery) {
            (navDoc as BlocksListNavDoc).dataSource.params["search"] = searchQuery
        } else {
            try {
                (navDoc as BlocksListNavDoc).dataSource.params.remove("search")
            } catch (e: Exception) {
                throw e
            }
        }

        // The loader is created once per fragment and bound to this doc's data source and id;
        // later loads reuse it with changed params.
        if (!::sourceLoader.isInitialized) {
            val forDataSource = SourceLoader.forDataSource(
                (navDoc as BlocksListNavDoc).dataSource,
                (navDoc as BlocksListNavDoc).id
            )
            sourceLoader = forDataSource
        }
        // Reuse the existing source when there is no search and caching is allowed.
        if (dsLiveData != null && !hasSearchQuery && cache) {
            counterA = (counterB + 19) % 128
            if (!::sourceLoader.isInitialized) {
                counterA = (counterB + 57) % 128
            }
            // This path returns without observing anything new, so its results can reach
            // dsObserver only through a LiveData observed earlier.
            sourceLoader.reload(cache)
            return
        }
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        // launchWhenStarted waits until the view lifecycle is at least STARTED before loading; the
        // job is kept in sourceLoaderJob.
        sourceLoaderJob = lifecycleScope.launchWhenStarted {
            // The empty catch swallows errors from the flow, so a failed load emits nothing and
            // dsObserver does not run for it.
            val data = sourceLoader.load<List<BlockInfo<*, *>>>(isHome).catch { }.asLiveData()
            // Each fresh load observes its own LiveData with dsObserver, and dsLiveData is pointed
            // at the newest one.
            data.observe(viewLifecycleOwner, dsObserver)
            dsLiveData = data
        }
    }

    /**
     * Loads the next page of the list when the last item shows (called by the holder's scroll
     * listener with the item's next page); the result is added by [LoadMoreResultHandler].
     */
    override fun loadMore(nextPage: Any) {
        // Writing nextPage into the data source params is what tells the loader which page to
        // fetch; the param keeps that value until onReloadTriggered resets it to the initial page.
        isBusy = true
        adapter.isLoading = true
        navDoc!!.dataSource.params["page"] = nextPage
        val onLoaded = LoadMoreResultHandler(this)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection stops with the view; each
            // emission, null treated as an empty list, is handed to LoadMoreResultHandler.
            sourceLoader.load<List<BlockInfo<*, *>>>(isHome, false)
                .catch {
                    // On error the adapter's loading row is turned off, the network snackbar is
                    // shown and onDsResult clears isBusy and the spinner.
                    adapter.isLoading = false
                    onASError()
                    onDsResult()
                }
                .collect { onLoaded(it.orEmpty()) }
        }
    }

    /**
     * Stores the visible positions before reloading; with a non-empty query loadBlocks always
     * starts a fresh load, because its cached shortcut requires no search.
     */
    private fun search(searchQuery: String?) {
        this.searchQuery = searchQuery
        navView?.storeVisiblePositions()
        loadBlocks()
    }

    /**
     * Inflates the list menu, hides the filters item, and shows the search item only for a
     * searchable doc, translated and wired to a SearchView. A searchable doc whose menu lacks the
     * search item goes straight to the base menu, skipping the icon tint.
     */
    override fun setNavMenu() {
        val menu = inflateMenu(R.menu.blocks_list)
        if (menu != null) {
            hideFiltersMenu(menu)
            val showSearchMenu = navDoc?.isSearchable ?: false
            searchMenuItem = menu.findItem(R.id.menu_search)

            if (!showSearchMenu && searchMenuItem != null) {
                searchMenuItem!!.isVisible = false
            }

            if (showSearchMenu) {
                if (searchMenuItem == null) {
                    return super.setNavMenu()
                }
                searchMenuItem!!.setTitle(trHelper.translate("general.search"))

                initSearchView()
            }

            Themer.tintMenuIcons(menu, ContrastModeColor.Primary)
        }

        super.setNavMenu()
    }

    private fun hideFiltersMenu(menu: Menu) {
        // Hide filters button
        val filtersItem = menu.findItem(R.id.menu_filtering_trigger)
        filtersItem?.isVisible = false
    }

    /**
     * Requires searchMenuItem to carry a SearchView as its action view; the !! casts throw
     * otherwise.
     */
    private fun initSearchView() {
        searchView = searchMenuItem!!.actionView!! as SearchView
        Themer.tintSearchView(searchView, ContrastModeColor.Primary)

        // The filter variation keeps the keyboard in a plain text-entry mode suited to search
        // terms.
        searchView!!.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_VARIATION_FILTER

        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to a full-screen editor in
        // landscape.
        searchView!!.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        searchView!!.maxWidth = android.R.attr.width

        addSearchViewListeners()

        // Puts back a query kept from before, for example when the menu is rebuilt while a search
        // is active.
        showSearchTextIfNecessary()
    }

    fun addSearchViewListeners() {
        // Opening the search box sends the search analytics event, before any text is typed.
        searchView!!.setOnSearchClickListener { trackSearchEvent() }

        // Returning false lets the SearchView collapse as usual after the full list is restored.
        searchView!!.setOnCloseListener {
            showOriginalBlocks()
            false
        }

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Hides the keyboard first. Offline, a no-internet dialog is shown whose callback
            // clears and collapses the search view, and no search runs; returning true marks the
            // submit as handled either way.
            override fun onQueryTextSubmit(query: String): Boolean {
                DeviceUtils.hideKeyboard(activity)

                if (!NetworkStatus.isConnected()) {
                    val noInternetDialog = NoInternetDialog()
                    noInternetDialog.setNoInternetDialogListener( {
                        searchView?.let {
                            it.setQuery("", false)
                            it.isIconified = true
                        }
                    })

                    noInternetDialog.show(fragmentManager!!, "no_internet_dialog")
                    return true
                }

                // Searches with the text kept by onQueryTextChange, then clears focus so the
                // keyboard stays down while results load.
                search(searchQuery)
                searchView!!.clearFocus()
                return true
            }

            // Only records the text; nothing is loaded until the query is submitted.
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                return true
            }
        })
    }

    /**
     * Shows the cached full list at once, then reloads without cache so it is fetched fresh;
     * searchBlocks is emptied so a stale result cannot come back.
     */
    private fun showOriginalBlocks() {
        navDoc!!.dataSource.params.remove("search")
        searchQuery = null
        searchBlocks.clear()
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyDataSetChanged()
        navView?.invalidateDecorations()
        loadBlocks(false)
    }

    /**
     * clearFocus keeps the keyboard down while the restored query stays visible in the expanded
     * search view.
     */
    fun showSearchTextIfNecessary() {
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView!!.setQuery(searchQuery, false)
            searchView!!.isIconified = false
            searchView!!.clearFocus()
        }
    }

    /**
     * Sends a SearchEvent only when EventDispatcher accepts it as valid.
     */
    private fun trackSearchEvent() {
        val dispatcher = EventDispatcher.instance
        val event: Event = SearchEvent(false)
        if (EventDispatcher.isValid(event)) {
            dispatcher.send(event)
        }
    }

    /**
     * While a load is running this only stops the spinner. Otherwise it reloads and, 5000 ms
     * later, calls onDsResult so the spinner and isBusy are cleared even if no result has arrived
     * by then.
     */
    fun refreshPage() {
        if (!isBusy) {
            onReloadTriggered()
            // Handle the result once the maximum refresh time has passed
            lifecycleScope.launch {
                // Runs in the fragment's lifecycle scope, not the view's, but onDsResult does
                // nothing once navView has been cleared.
                delay(maxRefreshTime)
                onDsResult()
            }
        } else {
            navView?.refreshLayout()?.setRefreshing(false)
        }
    }

    /**
     * Undoes the attachments made in onCreateView: the touch helper, the broadcast receiver, the
     * scroll tracker and the search view listeners.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        itemTouchHelper.attachToRecyclerView(null)
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(updateAdapterReceiver)

        scrollListener.currentScrollable.get()?.stop()

        searchView?.let {
            it.setOnCloseListener(null)
            it.setOnQueryTextListener(null)
            it.setOnSearchClickListener(null)
        }
        searchView = null
        // With navView null, callbacks that check it, such as onDsResult, do nothing until a new
        // view is created.
        navView = null
        searchMenuItem = null
    }

    /**
     * Document changes and plain notifies both reload the list; typed notifications are routed to
     * onNotificationData.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : BaseAppReloadReceiver() {
            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                this@BlocksListNavFragment.onNotificationData(notificationType, notificationData)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        // For most types target names the nav doc a notification is meant for, matched against
        // this doc's id ignoring case; for removals it holds a block id instead.
        val target = notificationData["target"] as String?
        when (notificationType) {
            "set-loading" -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    // The shared ObjectMapper turns the raw value into a Boolean before it drives
                    // the refresh spinner.
                    val shouldShowLoadingIndicator = ObjectMapperFactory.getMapper().convertValue(notificationData["value"], Boolean::class.java)
                    navView?.refreshLayout()?.isRefreshing = shouldShowLoadingIndicator
                }
            }
            "blocks:insert" -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    val objectMapper = ObjectMapperFactory.getMapper()
                    // A list under blocks takes priority; only when none is present is a single
                    // block read from the block key.
                    val blocks: List<BlockInfo<*, *>>? = objectMapper.convertValue(notificationData["blocks"], BlockListTypeReference())

                    if (blocks != null) {
                        addBlocksOnTopOrBottom(blocks, notificationData as HashMap<String, Any?>)
                    } else {
                        val block = ObjectMapperFactory.getMapper().convertValue(notificationData["block"], BlockInfo::class.java)
                        addBlockOnTopOrBottom(block, notificationData as HashMap<String, Any?>)
                    }
                }
            }
            "blocks:new-content" -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    // newBlocks collects blocks across several notifications until
                    // onReloadTriggered clears it, and each notification updates the banner label.
                    if (newBlocks == null) {
                        newBlocks = arrayListOf()
                    }

                    val objectMapper = ObjectMapperFactory.getMapper()
                    val blocks = notificationData["blocks"] as ArrayList<HashMap<String, Any>>
                    blocks.forEach { newBlocks!!.add(objectMapper.convertValue(it, BlockInfo::class.java)) }
                    onNewItemsAvailable(notificationData["action_label"] as String?)
                }
            }
            "blocks:remove" -> {
                // The block is looked up in both lists because it can appear in blocks and in
                // searchBlocks; a notification without a target throws on target!!.
                val adapterBlocksIndex = findInCollection(target!!, blocks)
                val adapterSearchBlocksIndex = findInCollection(target, searchBlocks)

                if (adapterBlocksIndex != -1) {
                    blocks.removeAt(adapterBlocksIndex)

                    // this block is a regular block and there isn't an active search
                    if (navDoc!!.dataSource.params["search"] == null) {
                        // Without an active search adapterCollection mirrors blocks, so the index
                        // found in blocks is also the row to remove.
                        adapterCollection.removeAt(adapterBlocksIndex)
                        adapter.notifyItemRemoved(adapterBlocksIndex)
                        navView?.invalidateDecorations()

                        // Removing the last block reloads without cache, so the source can report
                        // an empty list and the empty state can be shown.
                        if (blocks.isEmpty()) {
                            loadBlocks(false)
                        }
                    }
                }

                if (adapterSearchBlocksIndex != -1) {
                    searchBlocks.removeAt(adapterSearchBlocksIndex)

                    // this block is a search block and there's an active search
                    if (navDoc!!.dataSource.params["search"] != null) {
                        // During a search adapterCollection mirrors searchBlocks, so its index is
                        // the row to remove.
                        adapterCollection.removeAt(adapterSearchBlocksIndex)
                        adapter.notifyItemRemoved(adapterSearchBlocksIndex)
                        navView?.invalidateDecorations()
                    }
                }
            }
            "blocks:update" -> {
            }
            "reload-with" -> {
                if (!navDoc!!.id.equals(target, ignoreCase = true)) {
                    return
                }

                // The params are kept and added to this reload and every later one through
                // onReloadTriggered.
                reloadWithParams = notificationData["params"]
                onReloadTriggered()
            }
            else -> {
                // Any other notification type reloads the list, whatever its target.
                onReloadTriggered()
            }
        }
    }

    /**
     * Adds block(s) info at the top/bottom of the current nav doc
     * default is top, set "add_to" param to "bottom" to add on bottom
     * of the current list
     *
     * @param blocksInfo     list of BlockInfo objects to add
     * @param notificationData map of extra params
     */
    private fun addBlocksOnTopOrBottom(blocksInfo: List<BlockInfo<*, *>>, notificationData: java.util.HashMap<String, Any?>) {
        // Example: with 4 blocks and 2 added at the bottom, position is 4 and rows 4 and 5 are
        // reported inserted; adding at the top keeps position 0 and shifts the old rows down by 2.
        var position = 0
        if (notificationData["add_to"] != null && (notificationData["add_to"] as String).equals("bottom", ignoreCase = true)) {
            position = blocks.size
            blocks.addAll(blocksInfo)
        } else {
            blocks.addAll(0, blocksInfo)
        }
        // adapterCollection is rebuilt from blocks so its order matches before the range insert is
        // reported.
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyItemRangeInserted(position, blocksInfo.size)
        navView?.invalidateDecorations()
    }

    /**
     * Adds block info at the top/bottom of the current nav doc
     * default is top, set "add_to" param to "bottom" to add on bottom
     * of the current list
     *
     * @param blockInfo      object
     * @param notificationData map of extra params
     */
    private fun addBlockOnTopOrBottom(blockInfo: BlockInfo<*, *>, notificationData: java.util.HashMap<String, Any?>) {
        // After a bottom insert blocks.size - 1 is the new block's index, and it is used for
        // adapterCollection too, so both lists must have had the same length.
        if (notificationData["add_to"] != null && (notificationData["add_to"] as String).equals("bottom", ignoreCase = true)) {
            blocks.add(blockInfo)
            adapterCollection.add(blocks.size - 1, blockInfo)
            adapter.notifyItemInserted(blocks.size - 1)
        } else {
            blocks.add(0, blockInfo)
            adapterCollection.add(0, blockInfo)
            adapter.notifyItemInserted(0)
            // A top insert scrolls to the first row so the new block is in view.
            navView?.blockViews()!!.recyclerView!!.smoothScrollToPosition(0)
        }
        navView?.invalidateDecorations()
    }

    /**
     * Marks busy, resets the page param to the initial page and adds any saved reload_with params,
     * hides the new-items banner, drops queued new blocks, and then reloads without cache or
     * reruns the current search. If no initial page was recorded, the page param is set to null.
     */
    override fun onReloadTriggered() {
        isBusy = true
        val dataSource = navDoc!!.dataSource

        dataSource.params?.let {
            it["page"] = initialPaginationInfo
            reloadWithParams?.let { params ->
                it["reload_with_params"] = params
            }
        }

        toggleLoadNewVisibility(false)
        newBlocks?.clear()

        // A reload with an active query goes through search, which also stores the visible
        // positions before loading.
        if (TextUtils.isEmpty(searchQuery)) {
            loadBlocks(false)
        } else {
            search(searchQuery!!)
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-empty query is saved, under the search_query key.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_query", searchQuery)
        }
    }

    /**
     * Exposes the busy flag set by loads and cleared in onDsResult.
     */
    override fun isBusy(): Boolean {
        return isBusy
    }


    /**
     * Clears the busy and new-content flags, stops the spinner and redraws the list decorations;
     * it does nothing to the UI when the view has been destroyed.
     */
    internal fun onDsResult() {
        guardCounter = (guardSeed + 7) % 128
        if (this.navView != null) {
            guardCounter = (guardSeed + 61) % 128
            isBusy = false
            isNewContent = false
            this.navView?.refreshLayout()?.setRefreshing(false)
            val navView = this.navView
            if (navView != null) {
                val check = guardCounter + 69
                guardSeed = check % 128
                navView.invalidateDecorations()
                if (check % 2 == 0) {
                    (null as BlocksListNavFragment?)!!.hashCode()
                }
            }
            guardSeed = (guardCounter + 49) % 128
        }
    }

    /**
     * Shows the new-items banner with the given label; a click removes its own listener, so one
     * tap triggers one refresh, then refreshes the page.
     */
    private fun onNewItemsAvailable(actionLabel: String?) {
        val navView = this.navView
        val newItemsBinding = if (navView != null) {
            val binding = navView.blockViews()
            guardCounter = (guardSeed + 73) % 128
            binding
        } else {
            null
        }
        if (newItemsBinding != null) {
            guardCounter = (guardSeed + 39) % 128
            val newItemsView = newItemsBinding.newBlocksButton

            newItemsView.text = actionLabel

            toggleLoadNewVisibility(true)

            newItemsView.setOnClickListener {
                val entry = guardSeed + 19
                guardCounter = entry % 128
                val faultAfterClick = entry % 2 != 0
                val check = guardCounter + 81
                guardSeed = check % 128
                isNewContent = check % 2 != 0

                newItemsView.setOnClickListener(null)
                refreshPage()
                if (faultAfterClick) {
                    val fault = (null as Array<Any>?)!!.size
                }
                guardSeed = (guardCounter + 43) % 128
            }
        }
    }

    /**
     * Animates the new-items banner in or out over 300 ms, from alpha 0 to 0.95 and scaleY 0.5 to
     * 1 when showing, and the reverse when hiding.
     */
    private fun toggleLoadNewVisibility(visible: Boolean) {
        val entry = guardCounter + 43
        guardSeed = entry % 128
        if (entry % 2 == 0) {
            val fault = (null as Array<Any>?)!!.size
        }
        val navView = this.navView
        val newItemsBinding = if (navView != null) {
            guardCounter = (guardSeed + 117) % 128
            navView.blockViews()
        } else {
            null
        }
        if (newItemsBinding != null) {
            guardSeed = (guardCounter + 123) % 128
            val newItemsView = newItemsBinding.newBlocksButton
            if (newItemsView.visibility == View.VISIBLE) {
                val check = guardSeed + 69
                guardCounter = check % 128
                if (check % 2 != 0) {
                    val fault = 87 / 0
                } else if (visible) {
                    return
                }
            }
            // A banner that is already GONE and asked to hide returns without starting an
            // animation.
            if (newItemsView.visibility == View.GONE) {
                guardSeed = (guardCounter + 31) % 128
                if (!visible) {
                    return
                }
            }

            // The start values are set before animating, so each show begins from transparent and
            // half size and each hide from the shown state.
            newItemsView.setAlpha(if (visible) 0f.toFloat() else 0.95f.toFloat())
            newItemsView.setScaleX(if (visible) 0.5f.toFloat() else 1f)
            newItemsView.setScaleY(if (visible) 0.5f.toFloat() else 1f)
            val animator = newItemsView.animate()
            if (visible) {
                val check = guardSeed + 31
                guardCounter = check % 128
                if (check % 2 != 0) {
                    val fault = 88 / 0
                }
            }
            val alphaAnimator = animator.alpha(if (visible) 0.95f.toFloat() else 0f.toFloat())
            var scale = 0f
            if (visible) {
                val check = guardCounter + 75
                guardSeed = check % 128
                if (check % 2 != 0) {
                    scale = 1f
                }
                guardCounter = (guardSeed + 69) % 128
            } else {
                scale = 0.5f
            }
            alphaAnimator
                .scaleX(scale)
                .scaleY(if (visible) 1f else 0.5f.toFloat())
                .setListener(
                    object : Animator.AnimatorListener {
                        // The banner becomes VISIBLE when the animation starts, so a hidden banner
                        // appears as it fades in.
                        override fun onAnimationStart(animation: Animator) {
                            newItemsView.setVisibility(View.VISIBLE)
                        }

                        // Only a hide sets GONE at the end, so a faded-out banner stops taking
                        // layout space and touches.
                        override fun onAnimationEnd(animation: Animator) {
                            if (!visible) {
                                newItemsView.setVisibility(View.GONE)
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    },
                )
                .setDuration(300)
                .start()
            guardSeed = (guardCounter + 79) % 128
            return
        }
        guardSeed = (guardCounter + 79) % 128
    }

    /**
     * Returns the index of the first block whose id matches ignoring case, or -1 when none does;
     * the list must not be null.
     */
    private fun findInCollection(id: String, blocks: List<BlockInfo<*, *>>?): Int {
        for (index in blocks!!.indices) {
            val block = blocks[index]
            if (block.id.equals(id, ignoreCase = true)) {
                guardCounter = (guardSeed + 103) % 128
                return index
            }
            guardSeed = (guardCounter + 125) % 128
        }
        return -1
    }

    /**
     * Treats a result as a placeholder rather than real content: a single text block on one
     * decoded doc id, or a single block with id no_notifications on another; any other list counts
     * as content.
     */
    private fun isEmptyBlocks(blocks: List<BlockInfo<*, *>>): Boolean {
        guardCounter = (guardSeed + 67) % 128
        val firstDocId = arrayOfNulls<Any>(1)
        decodeString(
            11 - ExpandableListView.getPackedPositionChild(0L),
            charArrayOf(
                '\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69', '\u1afb', '\u1e64',
                '\ubebb', '\u82cf',
            ),
            firstDocId,
        )
        // The doc id check comes first, so lists of other docs never count as placeholders here.
        if (navDoc!!.id.equals((firstDocId[0] as String).intern()) && blocks.size == 1) {
            val check = guardSeed + 13
            guardCounter = check % 128
            if (check % 2 != 0) {
                val fault = 36 / 0
            }
            var allText = true
            if (blocks.isNotEmpty()) {
                guardCounter = (guardSeed + 29) % 128
                for (block in blocks) {
                    if (block !is TextBlockInfo) {
                        guardCounter = (guardSeed + 39) % 128
                        allText = false
                        break
                    }
                }
            }
            if (allText) {
                return true
            }
        }

        val secondDocId = arrayOfNulls<Any>(1)
        decodeString(
            16 - TextUtils.lastIndexOf("", '0', 0, 0),
            charArrayOf(
                '\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15',
            ),
            secondDocId,
        )
        if (navDoc!!.id.equals((secondDocId[0] as String).intern()) && blocks.size == 1) {
            val firstBlock = blocks.firstOrNull()
            val firstBlockId = if (firstBlock != null) {
                guardSeed = (guardCounter + 19) % 128
                firstBlock.id
            } else {
                null
            }
            // Only the block id is checked on this doc, not the block's type.
            if (firstBlockId == "no_notifications") {
                return true
            }
        }

        return false
    }

    /**
     * Hides the no-data view through the holder when one exists.
     */
    private fun hideEmptyState() {
        val check = guardSeed + 1
        guardCounter = check % 128
        navView?.hideNoData()
        if (check % 2 != 0) {
            val fault = (null as Array<Any>?)!!.size
        }
    }

    /**
     * Shows the no-data view only for the three doc ids decoded here; for other docs it returns
     * and leaves the current view as it is. The drawable, title, description and optional button
     * are then chosen from the same id.
     */
    private fun showEmptyState(blocks: List<BlockInfo<*, *>>) {
        guardCounter = (guardSeed + 11) % 128
        val firstDocId = arrayOfNulls<Any>(1)
        decodeString(
            12 - Color.blue(0),
            charArrayOf(
                '\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69', '\u1afb', '\u1e64',
                '\ubebb', '\u82cf',
            ),
            firstDocId,
        )
        val secondDocId = arrayOfNulls<Any>(1)
        decodeString(
            -16777198 - Color.rgb(0, 0, 0),
            charArrayOf(
                '\u6e09', '\u1a6d', '\ud358', '\u0348', '\ud768', '\u92f0', '\u89a7', '\u298c', '\u2b3f',
                '\uace8', '\u867c', '\ufade', '\u3e0d', '\udc11', '\u3578', '\u6899', '\uc812', '\u0eb5',
            ),
            secondDocId,
        )
        val thirdDocId = arrayOfNulls<Any>(1)
        decodeString(
            (android.os.Process.myPid() shr 22) + 17,
            charArrayOf(
                '\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15',
            ),
            thirdDocId,
        )
        val acceptedTypes = listOf(
            (firstDocId[0] as String).intern(),
            (secondDocId[0] as String).intern(),
            (thirdDocId[0] as String).intern(),
        )

        if (navDoc!!.id !in acceptedTypes) {
            return
        }

        // The four parts are looked up separately, each matching the id again, so an id known to
        // one helper but not another gets an empty or null part.
        val drawable: Drawable? = getEmptyStateDrawable()
        val title: String = getEmptyStateTitle()
        val description: String = getEmptyStateDescription(blocks)
        val buttonTitleAndAction: Pair<String, AppScriptInfo>? = getEmptyStateButtonTitle()
        val navView = this.navView
        // The button shows only when getEmptyStateButtonTitle returned both a title and an action.
        val buttonTitle: String? = if (buttonTitleAndAction != null) {
            guardSeed = (guardCounter + 55) % 128
            buttonTitleAndAction.first
        } else {
            null
        }

        navView?.showNoData(
            drawable, title, description,
            buttonTitle, buttonTitleAndAction?.second,
        )
    }

    /**
     * Reads whether the contrast appearance is Dark, then dispatches on the hash code of the doc
     * id and confirms the match against a decoded id, since different strings can share a hash
     * code. Each confirmed id picks a light or dark drawable; unmatched ids, or a fragment with no
     * context, give null.
     */
    private fun getEmptyStateDrawable(): Drawable? {
        val counter = branchCounter + 63
        branchState = counter % 128
        val isDark: Boolean
        if (counter % 2 == 0) {
            val appearance = DatadogUserInfoProvider.contrastModeHelper.appearance
            val trap = 38 / 0
            isDark = appearance == ContrastModeHelper.Appearance.Dark
        } else {
            isDark = DatadogUserInfoProvider.contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark
        }
        val id = navDoc!!.id
        var drawable: Drawable? = null
        if (id != null) {
            val hashCode = id.hashCode()
            if (hashCode == -1450584372) {
                // The expected ids are decoded at runtime and compared to the nav doc id.
                val length = (ViewConfiguration.getLongPressTimeout() shr 16) + 17
                val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                        '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15')
                val result = arrayOfNulls<Any>(1)
                decodeString(length, chars, result)
                if (id != (result[0] as String).intern()) {
                    val next = branchCounter + 1
                    branchState = next % 128
                } else {
                    val currentContext = context
                    if (currentContext != null) {
                        drawable = currentContext.getDrawable(if (isDark) R.drawable.ic_no_notifications_dark
                                else R.drawable.ic_no_notifications)
                    }
                }
            } else if (hashCode != -470272832) {
                if (hashCode == 618601780) {
                    val length = 12 - KeyEvent.getDeadChar(0, 0)
                    val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69',
                            '\u1afb', '\u1e64', '\ubebb', '\u82cf')
                    val result = arrayOfNulls<Any>(1)
                    decodeString(length, chars, result)
                    if (id != (result[0] as String).intern()) {
                        val next = branchCounter + 59
                        branchState = next % 128
                        if (next % 2 == 0) {
                            val trap = 32 / 0
                        }
                    } else {
                        val currentContext = context
                        if (currentContext != null) {
                            val next = branchCounter + 89
                            branchState = next % 128
                            if (next % 2 == 0) {
                                (null as BlocksListNavFragment?)!!.superHashCode()
                            }
                            val resId: Int
                            if (isDark) {
                                resId = R.drawable.ic_no_meetings_dark
                            } else {
                                resId = R.drawable.ic_empty_meetings
                                val after = branchState + 99
                                branchCounter = after % 128
                            }
                            drawable = currentContext.getDrawable(resId)
                        }
                    }
                }
            } else {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val length = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 17
                val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\ud768', '\u92f0', '\u89a7', '\u298c', '\u2b3f',
                        '\uace8', '\u867c', '\ufade', '\u3e0d', '\udc11', '\u3578', '\u6899', '\uc812', '\u0eb5')
                val result = arrayOfNulls<Any>(1)
                decodeString(length, chars, result)
                if (id == (result[0] as String).intern()) {
                    val currentContext = context
                    if (currentContext != null) {
                        drawable = currentContext.getDrawable(if (isDark) R.drawable.ic_no_contacts_dark
                                else R.drawable.ic_empty_contacts)
                    }
                }
            }
        }
        return drawable
    }

    /**
     * Dispatches on the hash code of the doc id and confirms it against a decoded id before
     * picking a translated title; unmatched ids give an empty title.
     */
    private fun getEmptyStateTitle(): String {
        val id = navDoc!!.id
        var title = ""
        if (id != null) {
            val hashCode = id.hashCode()
            if (hashCode != -1450584372) {
                if (hashCode != -470272832) {
                    if (hashCode == 618601780) {
                        val counter = branchCounter + 43
                        branchState = counter % 128
                        if (counter % 2 == 0) {
                            val length = 86 ushr TextUtils.getOffsetAfter("", 1)
                            val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69',
                                    '\u1afb', '\u1e64', '\ubebb', '\u82cf')
                            val result = arrayOfNulls<Any>(1)
                            decodeString(length, chars, result)
                            if (id != (result[1] as String).intern()) {
                                return title
                            }
                        } else {
                            val length = TextUtils.getOffsetAfter("", 0) + 12
                            val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69',
                                    '\u1afb', '\u1e64', '\ubebb', '\u82cf')
                            val result = arrayOfNulls<Any>(1)
                            decodeString(length, chars, result)
                            if (id != (result[0] as String).intern()) {
                                return title
                            }
                        }
                        val next = branchCounter + 33
                        branchState = next % 128
                        title = trHelper.translate("section_title.meetings")
                        if (next % 2 == 0) {
                            (null as BlocksListNavFragment?)!!.superHashCode()
                        }
                        val after = branchState + 1
                        branchCounter = after % 128
                    }
                } else {
                    val length = (ViewConfiguration.getTapTimeout() shr 16) + 18
                    val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\ud768', '\u92f0', '\u89a7', '\u298c',
                            '\u2b3f', '\uace8', '\u867c', '\ufade', '\u3e0d', '\udc11', '\u3578', '\u6899', '\uc812',
                            '\u0eb5')
                    val result = arrayOfNulls<Any>(1)
                    decodeString(length, chars, result)
                    if (id == (result[0] as String).intern()) {
                        title = trHelper.translate("nav_scan.bcx.nocontents.title")
                    }
                }
            } else {
                val length = TextUtils.indexOf("", "", 0) + 17
                val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                        '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15')
                val result = arrayOfNulls<Any>(1)
                decodeString(length, chars, result)
                if (id == (result[0] as String).intern()) {
                    title = trHelper.translate("feed.no_results_notifications_title")
                }
            }
        }
        return title
    }

    /**
     * For one doc id the description is the title text of the first text block, used only when
     * isEmptyBlocks counts the list as a placeholder; two other ids use fixed translated
     * subtitles, and all others get an empty string.
     */
    private fun getEmptyStateDescription(blocks: List<BlockInfo<*, *>>?): String {
        var blockList = blocks
        val counter = branchState + 29
        branchCounter = counter % 128
        var description = ""
        var titleText: String? = null
        val id = navDoc!!.id
        if (counter % 2 != 0) {
            val trap = (null as Array<Any>?)!!.size
        }
        if (id == null) {
            return description
        }
        val hashCode = id.hashCode()
        if (hashCode != -1450584372) {
            val next = branchState + 73
            branchCounter = next % 128
            if (next % 2 != 0) {
                val trap = 39 / 0
            }
            if (hashCode != -470272832) {
                val step = branchCounter + 39
                branchState = step % 128
                if (hashCode != 618601780) {
                    return description
                }
                val length = (Process.myPid() shr 22) + 12
                val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69', '\u1afb',
                        '\u1e64', '\ubebb', '\u82cf')
                val result = arrayOfNulls<Any>(1)
                decodeString(length, chars, result)
                if (id == (result[0] as String).intern()) {
                    // A list that is real content is dropped here, so only placeholder text can
                    // become the description.
                    if (!isEmptyBlocks(blockList.orEmpty())) {
                        blockList = null
                    }
                    if (blockList != null) {
                        val textBlocks = ArrayList<Any?>()
                        val iterator = blockList.iterator()
                        while (iterator.hasNext()) {
                            val loopStep = branchState + 73
                            branchCounter = loopStep % 128
                            val block = iterator.next()
                            val isTextBlock = block is TextBlockInfo
                            if (loopStep % 2 != 0) {
                                val trap = 13 / 0
                            }
                            if (!isTextBlock) {
                                continue
                            }
                            textBlocks.add(block)
                        }
                        // Only the first text block counts, and its text is used only when its
                        // embedded data holds TextContent with a title.
                        val info: FixedSizeBlockInfo<*>? = textBlocks.firstOrNull() as TextBlockInfo?
                        if (info != null) {
                            val infoStep = branchState + 83
                            branchCounter = infoStep % 128
                            val embeddedBlockData: BlockData<*, *>? = info.embeddedBlockData
                            if (embeddedBlockData != null) {
                                val content: BlockContent? = embeddedBlockData.content as TextContent?
                                if (content != null) {
                                    titleText = content.titleText
                                }
                            }
                        }
                    }
                    // Falls back to the empty description when no title text was found.
                    return titleText ?: description
                }
                val after = branchCounter + 65
                branchState = after % 128
                if (after % 2 == 0) {
                    val trap = (null as Array<Any>?)!!.size
                }
                return description
            }
            val length = ExpandableListView.getPackedPositionGroup(0L) + 18
            val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\ud768', '\u92f0', '\u89a7', '\u298c', '\u2b3f',
                    '\uace8', '\u867c', '\ufade', '\u3e0d', '\udc11', '\u3578', '\u6899', '\uc812', '\u0eb5')
            val result = arrayOfNulls<Any>(1)
            decodeString(length, chars, result)
            if (id == (result[0] as String).intern()) {
                description = trHelper.translate("nav_scan.bcx.exchanged.instructions")
            }
        } else {
            val length = ((Process.getThreadPriority(0) + 20) shr 6) + 17
            val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                    '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15')
            val result = arrayOfNulls<Any>(1)
            decodeString(length, chars, result)
            if (id == (result[0] as String).intern()) {
                description = trHelper.translate("feed.no_results_notifications_subtitle")
            }
        }
        return description
    }

    /**
     * Returns a translated button title with an action for two doc ids only, and only when the doc
     * has exactly one navigation bar action, which is cast to AppScriptInfo.
     */
    private fun getEmptyStateButtonTitle(): Pair<String, AppScriptInfo>? {
        val counter = branchCounter + 69
        branchState = counter % 128
        val id = navDoc!!.id
        val length = TextUtils.getCapsMode("", 0, 0) + 12
        val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u380e', '\ue2b9', '\u7fe4', '\u2c69', '\u1afb', '\u1e64',
                '\ubebb', '\u82cf')
        val result = arrayOfNulls<Any>(1)
        decodeString(length, chars, result)
        var pair: Pair<String, AppScriptInfo>? = null
        val buttonTitle: String
        if (id == (result[0] as String).intern()) {
            val next = branchCounter + 51
            branchState = next % 128
            buttonTitle = trHelper.translate("section_title.new_meeting")
        } else {
            val scanLength = Color.blue(0) + 18
            val scanChars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\ud768', '\u92f0', '\u89a7', '\u298c', '\u2b3f',
                    '\uace8', '\u867c', '\ufade', '\u3e0d', '\udc11', '\u3578', '\u6899', '\uc812', '\u0eb5')
            val scanResult = arrayOfNulls<Any>(1)
            decodeString(scanLength, scanChars, scanResult)
            if (id != (scanResult[0] as String).intern()) {
                return pair
            }
            buttonTitle = trHelper.translate("nav_scan.bcx.exchange.add-by-code")
        }
        val navigationBarActions: List<NavigationBarAction>? = navDoc!!.navigationBarActions
        // With zero or several actions no button is returned, because it would be unclear which
        // action to run.
        if ((navigationBarActions ?: emptyList()).size == 1) {
            val actions: List<NavigationBarAction> = navDoc!!.navigationBarActions
            val action = actions.first() as AppScriptInfo
            pair = Pair(buttonTitle, action)
            val after = branchCounter + 115
            branchState = after % 128
        }
        return pair
    }

    /**
     * Returns the holder's recycler view, used by resetPosition among others; it requires the view
     * and its block views to exist, since the !! calls throw otherwise.
     */
    override fun getRecyclerView(): RecyclerView {
        val step = counterA + 3
        counterB = step % 128
        val view = navView
        if (step % 2 == 0) {
            // Reading the size of a null array always throws here.
            (null as Array<Any>?)!!.size
        }
        if (view == null) {
            counterA = (counterB + 13) % 128
        }
        return view?.blockViews()!!.recyclerView!!
    }

    /**
     * Returns true, telling the base class that this fragment supplies an options menu.
     */
    override fun providesOptionsMenu(): Boolean {
        counterB = (counterA + 121) % 128
        return true
    }

    class Marker private constructor() {
        constructor(flag: Byte) : this()
    }

    /**
     * Returns the hash code from the superclass implementation.
     */
    private fun superHashCode(): Int {
        return super.hashCode()
    }

}
