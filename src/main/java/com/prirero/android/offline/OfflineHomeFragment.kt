/*
 * Shows the offline home screen as a Compose view inside a fragment and leaves it once the network
 * returns. onCreateView subscribes to the shared network-state flow for the lifetime of the
 * fragment's view. On a Connected state it gets a key from StringDecoder.decode through a
 * one-element array, looks up a navigation document with that key, converts it to NavDoc and
 * navigates home. The composition reads theme colors, the contrast appearance and the view model's
 * UI state and hands them to OfflineHomeScreen. StringDecoder keeps its counters and tables in a
 * singleton, so every decode call reads and changes the same state.
 */
package com.prirero.android.offline

import android.graphics.PointF
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.LocalContrastModeHelper
import o.ClassResolver
import o.ConnectionState
import o.DatadogUserInfoProvider
import o.DecodeState
import o.EventDispatcher
import o.NavActionRunnable
import o.OfflineViewModel

public class OfflineHomeFragment : CoreFragment() {
    /**
     * Created lazily on first access and scoped to this fragment; the factory receives the
     * fragment and its arguments bundle.
     */
    internal val viewModel: OfflineViewModel by viewModels { OfflineViewModel.Factory(this, arguments) }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs the view again; an event that
        // EventDispatcher.isValid rejects is dropped without an error.
        val tracker = EventDispatcher.instance
        val event = PrireRoAnalyticsEvent("view", "offline_home", "nav")
        if (EventDispatcher.isValid(event)) {
            tracker.send(event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val activity = requireContext()
        val composeView = ComposeView(activity)
        // Builds a cold pipeline only; nothing is observed until launchIn on the view lifecycle
        // scope below.
        val contentFlow = DatadogUserInfoProvider.networkStateMonitor
            .pages
            .onEach { current ->
                // Once the connection is back, leave the offline screen for the home navigation document
                if (current is ConnectionState.Connected) {
                    val navController = findNavController()
                    val mapper = ObjectMapperFactory.getMapper()
                    val documents = DatadogUserInfoProvider.deserializer.event.allNavs
                    // decode has no return value and writes its result into slot 0 of this array,
                    // so the array must have at least one element.
                    val key = arrayOfNulls<Any>(1)
                    StringDecoder.decode(null, 127 - TextUtils.indexOf("", ""), byteArrayOf(), null, key)
                    // The decoded key must be a String, or the cast throws; it is interned before
                    // it is used as the lookup key into the navigation map.
                    val navDoc: NavDoc = mapper.convertValue(documents[(key[0] as String).intern()], NavDoc::class.java)
                    val destination = NavActionRunnable.HomeDirection(navDoc)
                    // Popping up to nav_graph inclusively clears the whole back stack, so Back
                    // cannot return to the offline screen after reconnecting.
                    val options = NavOptions.Builder()
                        .setPopUpTo(R.id.nav_graph, true)
                        .build()

                    navController.navigate(destination, options)
                }
            }
        // Collection is tied to the view lifecycle, not the fragment, so it stops when the view is
        // destroyed and navigate is not called on a torn-down view.
        contentFlow.launchIn(viewLifecycleOwner.lifecycleScope)
        // Disposes the composition together with the fragment's view tree, matching the scope used
        // for the network flow above.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            val primaryColor = MaterialTheme.colors.primary
            val secondaryColor = MaterialTheme.colors.secondary
            val themeHelper = ThemeHelper.getInstance()
            // Reads navigation_bar.background_color from the default theme JSON and passes -1 as
            // the fallback, which as an ARGB int is opaque white.
            val navigationBarColor = Color(
                themeHelper.parseColorOrDefault(
                    themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(),
                    -1,
                )
            )
            val brandColor = Color(ThemeHelper.getInstance().getNavigationBarBackgroundColor())
            val isDarkMode = LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark
            // Read once per composition pass and passed down as a plain value.
            val uiState = viewModel.uiState.value
            val urlHandler = LocalUriHandler.current
            // Makes the hosting activity the back-press dispatcher owner, so back handling inside
            // the screen goes through the activity's dispatcher.
            CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides requireActivity()) {
                OfflineHomeScreen(
                    fragment = this@OfflineHomeFragment,
                    isDarkMode = isDarkMode,
                    urlHandler = urlHandler,
                    primaryColor = primaryColor,
                    secondaryColor = secondaryColor,
                    uiState = uiState,
                    navigationBarColor = navigationBarColor,
                    brandColor = brandColor,
                    composeView = composeView,
                )
            }
        }

        return composeView
    }
}

/** Rebuilds a string from index tables with the help of reflectively located helper classes. */
private object StringDecoder {
    /**
     * Supplies the per-byte deltas that methodName adds to build a method name.
     */
    private val methodNameBytes: ByteArray? = byteArrayOf()
    /**
     * stepCounter and stepBase are always reduced modulo 128, so they stay in 0..127, and each
     * step's parity picks one of two arms.
     */
    private var stepCounter = 0
    private var stepBase = 1
    /**
     * When non-null, every character is passed through a reflected method into a fresh copy on
     * each call; the field itself is never replaced.
     */
    private var alphabet: CharArray? = charArrayOf()
    /**
     * Branch choice in decode: byte indices when useByteIndices is set, else char indices when
     * useCharIndices is set, else int indices.
     */
    private var useByteIndices = true
    private var useCharIndices = true
    private var offsetSeed = 1207894486

    /**
     * Each output character is table[index plus or minus shift] minus offset, with the input read
     * back to front. For example, with byteIndices [2, 5] and shift 1, result[0] comes from
     * table[6] and result[1] from table[3]. The input array for the chosen branch must be non-null
     * or the !! throws.
     */
    fun decode(chars: CharArray?, shift: Int, byteIndices: ByteArray?, intIndices: IntArray?, out: Array<Any?>) {
        val cursor = DecodeState()
        var table = alphabet
        if (table != null) {
            // Both parity arms allocate the same array, so the remapped table always has the
            // alphabet's length.
            val first = stepCounter + 93
            stepBase = first % 128
            val length: Int
            val mapped: CharArray
            if (first % 2 == 0) {
                length = table.size
                mapped = CharArray(length)
            } else {
                length = table.size
                mapped = CharArray(length)
            }
            var index = 0
            while (index < length) {
                val step = stepBase + 89
                stepCounter = step % 128
                if (step % 2 != 0) {
                    val c = table[index]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(c.code)
                        val classId = 296 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val marker = ExpandableListView.getPackedPositionGroup(0L).toChar()
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        // The class comes from ClassResolver and the static method name from
                        // methodName; the method takes an Int and must return a Char.
                        val cls = ClassResolver.resolve(
                            classId,
                            marker,
                            38 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                        ) as Class<*>
                        val zero: Byte = 0
                        cls.getMethod(methodName(zero.toShort(), zero, zero.toShort()), Int::class.javaPrimitiveType)
                            .invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the target, so the cause is
                        // rethrown to let callers see the original error.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    index *= 1
                    continue
                }
                val c = table[index]
                val mappedChar = try {
                    val args = arrayOf<Any?>(c.code)
                    val classId = 296 - (ViewConfiguration.getScrollBarSize() shr 8)
                    val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                    val cls = ClassResolver.resolve(
                        classId,
                        (-1 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar(),
                        39 - android.graphics.Color.red(0),
                    ) as Class<*>
                    val zero: Byte = 0
                    cls.getMethod(methodName(zero.toShort(), zero, zero.toShort()), Int::class.javaPrimitiveType)
                        .invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                mapped[index] = mappedChar
                index++
            }
            // Later lookups use the remapped copy, so the byte, char and int branches all index
            // into the mapped characters.
            table = mapped
        }
        val seed = offsetSeed
        // The offset subtracted from every character code comes from a reflected static method
        // that receives offsetSeed.
        val offset = try {
            val args = arrayOf<Any?>(seed)
            val classId = 1009 - TextUtils.getOffsetAfter("", 0)
            val marker = Gravity.getAbsoluteGravity(0, 0).toChar()
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            (ClassResolver.resolve(
                classId,
                marker,
                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 35,
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // Unwraps the reflective wrapper in the same way as the table mapping above.
            throw e.cause ?: e
        }
        // 94 differs from 63 and 63 does not, so this test is true exactly when useByteIndices is
        // true.
        if ((if (useByteIndices) 94 else 63) != 63) {
            val step = stepBase + 115
            stepCounter = step % 128
            val result: CharArray
            // An odd step starts writing at index 1, so result[0] keeps the zero character; an
            // even step fills from index 0.
            if (step % 2 != 0) {
                cursor.length = byteIndices!!.size
                result = CharArray(cursor.length)
                cursor.index = 1
            } else {
                cursor.length = byteIndices!!.size
                result = CharArray(cursor.length)
                cursor.index = 0
            }
            while (true) {
                if (cursor.index >= cursor.length) {
                    out[0] = String(result)
                    return
                }
                // The byte value plus shift selects the table entry; a negative byte or a sum
                // beyond the table throws an index exception.
                result[cursor.index] =
                    (table!![byteIndices[cursor.length - 1 - cursor.index] + shift].code - offset).toChar()
                // The cursor is advanced only by this reflected call, which receives the cursor
                // twice; the loop ends only if it raises cursor.index to cursor.length.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val cpuTime = Process.getElapsedCpuTime()
                    (ClassResolver.resolve(
                        (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 926,
                        ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toChar(),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 27,
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // Here each index is the char's code minus shift, so an input char of code 10 with shift 3
        // reads table[7].
        if (useCharIndices) {
            cursor.length = chars!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            val step = stepBase + 99
            stepCounter = step % 128
            while (cursor.index < cursor.length) {
                result[cursor.index] =
                    (table!![chars[cursor.length - 1 - cursor.index].code - shift].code - offset).toChar()
                // Advances the cursor the same way as in the byte branch.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    val classId = 927 - TextUtils.indexOf("", "")
                    val first = PointF.length(0.0f, 0.0f)
                    val second = PointF.length(0.0f, 0.0f)
                    (ClassResolver.resolve(
                        classId,
                        (if (first > 0.0f) 1 else if (first == 0.0f) 0 else -1).toChar(),
                        (if (second > 0.0f) 1 else if (second == 0.0f) 0 else -1) + 27,
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
            return
        }
        // Reached only when both flags are false; intIndices must then be non-null.
        cursor.length = intIndices!!.size
        val result = CharArray(cursor.length)
        cursor.index = 0
        while (cursor.index < cursor.length) {
            // stepBase does not change inside this loop, so the parity of step is the same on
            // every iteration and one arm is used throughout.
            val step = stepBase + 39
            stepCounter = step % 128
            val next: Int
            if (step % 2 != 0) {
                result[cursor.index] =
                    (table!![intIndices[cursor.length / 0 shr cursor.index] shl shift].code / offset).toChar()
                next = cursor.index shr 1
            } else {
                // Same scheme as the char branch: with intIndices [4, 9] and shift 2, result[0]
                // reads table[7] and result[1] reads table[2].
                result[cursor.index] =
                    (table!![intIndices[cursor.length - 1 - cursor.index] - shift].code - offset).toChar()
                next = cursor.index + 1
            }
            cursor.index = next
        }
        out[0] = String(result)
    }

    /**
     * Produces 1 - 4*s1 bytes. The first byte is 111 - 4*b, and each later byte adds
     * methodNameBytes[position] to the previous one, with position starting at 2*s + 4. For
     * example, s1 = -1 and s = 1 give five bytes, and the deltas are read from index 6.
     */
    private fun methodName(s: Short, b: Byte, s1: Short): String {
        val size = 1 - s1 * 4
        var value = 111 - b * 4
        var position = s * 2 + 4
        val source = methodNameBytes
        val bytes = ByteArray(size)
        val last = size - 1
        var index: Int
        // Without a delta source, the first byte becomes the last index plus the starting position
        // instead.
        if (source == null) {
            val previous = position
            position++
            index = 0
            value = last + previous
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            val nextIndex = index + 1
            if (index == last) {
                // The hibyte constructor puts each byte in the low eight bits of a char with a
                // zero high byte, so bytes are not sign-extended.
                return java.lang.String(bytes, 0).toString()
            }
            val delta = source!![position]
            position++
            index = nextIndex
            value += delta
        }
    }
}
