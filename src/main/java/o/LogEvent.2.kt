/*
 * Holds one-shot atomic flags and builds toolbar views. setFlags raises both outer flags, and
 * consumeWrite and consumeRead each clear their own, while Device keeps a separate pair that is
 * only set and read. Client's companion turns a NavDoc's toolbar entries into buttons, image
 * buttons, spaces or a segmented control, rendering text and tap targets through ValueRenderer.
 * Each Client keeps two SecureFlagPolicy values and three states derived from them: update
 * replaces one policy and calls merge, while snapshot and restore move all five through one state
 * object.
 */
package o

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.paging.LoadType

import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.NavEvent
import com.prirero.android.models.ToolbarItem
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R

import java.util.concurrent.atomic.AtomicBoolean

object LogEvent : NoOpLogHandler {

    /**
     * These two flags are raised together by setFlags, and each is cleared only by its own consume
     * call.
     */
    private val writeFlag = AtomicBoolean(false)
    private val readFlag = AtomicBoolean(false)

    object Device {

        // These flags are independent of the outer pair, and reading them never clears them.
        private val deviceWrite = AtomicBoolean(false)
        private val deviceRead = AtomicBoolean(false)

        @JvmStatic
        fun setWriteFlag(e: Boolean) = deviceWrite.set(e)

        @JvmStatic
        fun setReadFlag(e: Boolean) = deviceRead.set(e)

        @JvmStatic
        fun isWriteFlagSet() = deviceWrite.get()

        @JvmStatic
        fun isReadFlagSet() = deviceRead.get()
    }

    class Client {

        companion object {
            @JvmField
            internal var TAG = "ToolbarHelper"

            @JvmStatic
            fun addToolbar(doc: NavDoc, values: RenderValues, toolbarLayout: ViewGroup, host: Fragment) {
                // This returns before removeAllViews, so an empty toolbar leaves the layout's
                // current views in place.
                if (doc.toolbar.isEmpty()) return

                val inflater = LayoutInflater.from(toolbarLayout.context)
                // Earlier items are cleared so that a repeated call rebuilds the toolbar rather
                // than appending to it.
                toolbarLayout.removeAllViews()

                // Entries are handled in list order, and a null or unmatched item type falls to
                // the empty else branch and adds nothing.
                for (entry in doc.toolbar) {
                    val itemType: ToolbarItem.ToolbarItemType? = entry.itemType
                    when (itemType) {
                        ToolbarItem.ToolbarItemType.Button, ToolbarItem.ToolbarItemType.ImageButton -> {
                            val title = ValueRenderer.render(entry.title, values)
                            val imageUrl = ValueRenderer.render(entry.image, values)
                            // One listener carries the entry's rendered Tap targets and serves
                            // whichever button kind is shown.
                            val onClick = ToolbarClickListener(collectTargets(entry.events, values), host)

                            // The view is inflated without attaching, so its layout params come
                            // from toolbarLayout; it is configured first and only added at the end
                            // of the branch.
                            val toolView = inflater.inflate(2131624012, toolbarLayout, false) as ViewGroup
                            // The item is forced to the toolbar's full height, whatever height the
                            // inflated layout declares.
                            toolView.layoutParams?.apply {
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            }

                            // The inflated view holds both a text button and an image button, and
                            // only the one matching the item type gets the listener and is made
                            // visible.
                            if (itemType == ToolbarItem.ToolbarItemType.Button) {
                                val button = toolView.findViewById<Button>(R.id.button)
                                button.text = title
                                button.setOnClickListener(onClick)
                                button.visibility = View.VISIBLE
                                Themer.themeButton("bar_button", button, ThemeHelper.getInstance().getTheme().getNav(doc))
                            } else {
                                val imageButton = toolView.findViewById<ImageButton>(R.id.image_button)
                                imageButton.setOnClickListener(onClick)
                                imageButton.visibility = View.VISIBLE
                                // Once loading completes, requestLayout lets the image button be
                                // remeasured for the new drawable.
                                GesturesListener.loadImage(imageUrl, imageButton, object : GesturesListener.LoadingListener {
                                    override fun onLoadingComplete(drawable: Drawable) {
                                        imageButton.requestLayout()
                                    }
                                })
                            }

                            toolbarLayout.addView(toolView)
                        }
                        ToolbarItem.ToolbarItemType.Space -> {
                            // Spaces take effect only in a ToolbarLayout, where they go into its
                            // spaces list rather than being added as child views; any other layout
                            // ignores them.
                            if (toolbarLayout is ToolbarLayout) {
                                val width = entry.width
                                // A positive width gives a fixed space, so width 16 yields a
                                // FixedSpace of 16, while zero or a negative width gives a
                                // flexible space and sets hasFlexibleSpace.
                                if (width > 0) {
                                    toolbarLayout.spaces.add(ToolbarLayout.FixedSpace(toolbarLayout.context, width))
                                } else {
                                    toolbarLayout.spaces.add(ToolbarLayout.FlexibleSpace(toolbarLayout.context))
                                    toolbarLayout.hasFlexibleSpace = true
                                }
                            }
                        }
                        ToolbarItem.ToolbarItemType.SegmentedControl -> {
                            val segmentedControl = inflater.inflate(2131624403, toolbarLayout, false) as SegmentedControlView

                            val navJson = ThemeHelper.getInstance().getTheme().getNav(doc)
                            // Each element becomes a Segment that is both recorded in segments and
                            // added as a child view, and its listener holds that segment and the
                            // element's rendered Tap targets.
                            entry.elements.forEach { element ->
                                val title = ValueRenderer.render(element.title, values)
                                val item = SegmentedControlView.Segment(segmentedControl.context, title)
                                Themer.themeView("segmented_control", item.label, navJson)

                                segmentedControl.segments.add(item)
                                segmentedControl.addView(item)

                                item.setOnClickListener(SegmentClickListener(item, collectTargets(element.events, values), host))
                            }

                            // The dimension is truncated to whole pixels by toInt.
                            val segmentPadding = segmentedControl.resources.getDimension(2131165843).toInt()
                            // Outer edges get no padding. With three segments and padding p, index
                            // 0 gets (0,0,p,0), index 1 gets (p,0,p,0) and index 2 gets (p,0,0,0).
                            // With a single segment the first branch wins, so it gets right
                            // padding only, and with no elements nothing is selected.
                            segmentedControl.segments.forEachIndexed { index, v ->
                                when (index) {
                                    // v was added to segmentedControl above, so its parent is that
                                    // control, and the first segment starts out selected.
                                    0 -> {
                                        v.setPadding(0, 0, segmentPadding, 0)
                                        (v.parent as SegmentedControlView).select(v)
                                    }
                                    segmentedControl.segments.size - 1 -> v.setPadding(segmentPadding, 0, 0, 0)
                                    else -> v.setPadding(segmentPadding, 0, segmentPadding, 0)
                                }
                            }

                            toolbarLayout.addView(segmentedControl)
                        }
                        else -> {}
                    }
                }
            }

            /**
             * Only Tap events are kept, in their original order, and each target is rendered
             * against values.
             */
            private fun collectTargets(events: List<NavEvent>, values: RenderValues): List<String> =
                events
                    .filter { it.type == NavEvent.NavEventType.Tap }
                    .map { navEvent -> ValueRenderer.render(navEvent.target, values) }

            /**
             * A null override yields append, even over current. Otherwise override wins when
             * current is not read, when prepend and override are both
             * RemoteActionCompatParcelizer, or when override is write (&& binds tighter than ||);
             * in every other case current is kept.
             */
            private fun pickState(
                current: `AbstractResolvableFuture$Failure$1`,
                prepend: `AbstractResolvableFuture$Failure$1`,
                append: `AbstractResolvableFuture$Failure$1`,
                override: `AbstractResolvableFuture$Failure$1`?,
            ): `AbstractResolvableFuture$Failure$1` {
                if (override == null) {
                    return append
                }

                if (current !is `AbstractResolvableFuture$Failure$1`.read ||
                    prepend is `AbstractResolvableFuture$Failure$1`.RemoteActionCompatParcelizer &&
                    override is `AbstractResolvableFuture$Failure$1`.RemoteActionCompatParcelizer ||
                    override is `AbstractResolvableFuture$Failure$1`.write
                ) {
                    return override
                }

                return current
            }
        }

        /**
         * The three derived states start as RemoteActionCompatParcelizer.write() and change only
         * through merge or restore.
         */
        private var itemReceiver: `AbstractResolvableFuture$Failure$1` =
            `AbstractResolvableFuture$Failure$1`.RemoteActionCompatParcelizer.write()

        private var writeState: `AbstractResolvableFuture$Failure$1` =
            `AbstractResolvableFuture$Failure$1`.RemoteActionCompatParcelizer.write()

        private var iconState: `AbstractResolvableFuture$Failure$1` =
            `AbstractResolvableFuture$Failure$1`.RemoteActionCompatParcelizer.write()

        @JvmField
        var readPolicy: SecureFlagPolicy = SecureFlagPolicy.write()

        /**
         * This stays null until update runs with fromMediator true or restore supplies a value,
         * and while it is null, merge takes each state straight from readPolicy.
         */
        @JvmField
        var policy: SecureFlagPolicy? = null

        /**
         * merge always passes readPolicy.read as prepend. With policy null, itemReceiver becomes
         * readPolicy.read, writeState becomes readPolicy.IconCompatParcelizer and iconState
         * becomes readPolicy.RemoteActionCompatParcelizer_4.
         */
        fun merge() {
            itemReceiver = pickState(itemReceiver, readPolicy.read, readPolicy.read, policy?.read)
            writeState = pickState(writeState, readPolicy.read, readPolicy.IconCompatParcelizer, policy?.IconCompatParcelizer)
            iconState = pickState(
                iconState,
                readPolicy.read,
                readPolicy.RemoteActionCompatParcelizer_4,
                policy?.RemoteActionCompatParcelizer_4,
            )
        }

        /**
         * All five fields are copied from the state without calling merge, so the derived states
         * are kept as stored rather than recomputed.
         */
        fun restore(state: `AndroidPopup_androidKt$Popup$8$measure$1`) {
            itemReceiver = state.write
            writeState = state.read
            iconState = state.AudioAttributesCompatParcelizer
            readPolicy = state.RemoteActionCompatParcelizer_4
            policy = state.IconCompatParcelizer
        }

        fun update(
            loadType: LoadType,
            fromMediator: Boolean,
            loadState: `AbstractResolvableFuture$Failure$1`,
        ): Boolean {
            val previous: SecureFlagPolicy?
            val updated: SecureFlagPolicy

            // fromMediator picks which policy changes, and a null policy starts from
            // SecureFlagPolicy.write() before the load type and state are applied.
            if (fromMediator) {
                previous = policy
                updated = (previous ?: SecureFlagPolicy.write()).RemoteActionCompatParcelizer(loadType, loadState)
                policy = updated
            } else {
                previous = readPolicy
                updated = readPolicy.RemoteActionCompatParcelizer(loadType, loadState)
                readPolicy = updated
            }
            // merge runs after either branch so the derived states follow the changed policy.
            merge()
            // The comparison uses equals, and when policy was null the result is always true,
            // since updated is never null.
            return updated != previous
        }

        /**
         * The three derived states and both policies are captured in the same state type that
         * restore accepts.
         */
        fun snapshot(): `AndroidPopup_androidKt$Popup$8$measure$1` =
            `AndroidPopup_androidKt$Popup$8$measure$1`(
                itemReceiver,
                writeState,
                iconState,
                readPolicy,
                policy,
            )
    }

    @JvmStatic
    fun setFlags(flag: Boolean) {
        // Both flags take the same value, so passing false clears any pending signal on either.
        writeFlag.set(flag)
        readFlag.set(flag)
    }

    override fun consumeWrite(): Boolean {
        // getAndSet reports and clears the flag in one atomic step, so after one setFlags(true)
        // only a single caller sees true, even under concurrent calls.
        return writeFlag.getAndSet(false)
    }

    @JvmStatic
    fun consumeRead(): Boolean {
        return readFlag.getAndSet(false)
    }
}
