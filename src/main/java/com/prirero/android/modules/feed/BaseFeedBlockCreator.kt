/*
 * Keeps a feed block's content, actions and inline blocks in step with reload events and
 * notifications. getBlockReloadReceiver hands out a receiver: its document-change and notify
 * callbacks go to onReloadTriggered, while notification data goes to the private
 * onNotificationData, followed by a createInnerBlocks call posted to the block view.
 * onNotificationData merges "blocks:update" payloads into the existing content and actions objects
 * through the shared object mapper, or removes or inserts an inline block and then rebuilds inner
 * blocks. The remaining helpers choose footer action lists, toggle action container visibility and
 * read text sizes, and the companion builds a map key string at runtime.
 */
package com.prirero.android.modules.feed

import android.content.Context
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.prirero.android.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.feed.data.BaseFeedContent
import com.prirero.android.modules.feed.data.FeedToolbarActions
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.ReloadTriggers
import o.ClassResolver
import o.DecodeState
import o.VitalLogger
import java.io.IOException
import java.util.HashMap

/**
 * C must expose a mutable inlineBlocks list, because notifications remove and add entries in place
 * before subclasses rebuild views from it.
 */
abstract class BaseFeedBlockCreator<C : BaseFeedContent, H : BlockCreator.BlockViewHolder> : NewBlockCreator<C, H>() {

    /**
     * Each call builds a new anonymous receiver that captures this creator, so callbacks reach
     * this instance's id, content and view holder.
     */
    override fun getBlockReloadReceiver(): BaseAppReloadReceiver {
        return object : BaseAppReloadReceiver() {

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                // Remove and insert notifications already rebuild inner blocks inside the handler,
                // so for them the posted call below builds them a second time on a later pass of
                // the view's message queue.
                this@BaseFeedBlockCreator.onNotificationData(notificationType, notificationData)

                // We need to re-render this because inline blocks may have been updated
                viewHolder.blockView.post { this@BaseFeedBlockCreator.createInnerBlocks() }
            }
        } as BaseAppReloadReceiver
    }

    override fun getReloadTriggers(): ReloadTriggers {

        // A block-level reloadOn list takes precedence; otherwise the parent's triggers are used
        // and must not be null. blockInfo must be set before this is called, or the !! throws.
        return if (blockInfo!!.reloadOn != null)
            ReloadTriggers(blockInfo!!.reloadOn)
        else
            super.getReloadTriggers()!!
    }

    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        when (notificationType) {
            "blocks:update" -> {
                // The target must name this block; the match ignores case, so a target of "Feed1"
                // matches an id of "feed1".
                if (id.equals(notificationData["target"] as String?, ignoreCase = true)) {
                    // A matching notification without an "updates" map throws at the !! on the
                    // next line. Actions are read from the same map under a key built by
                    // decodeString.
                    val updates = notificationData["updates"] as Map<*, *>?
                    val updatedContent = updates!!["content"] as Map<*, *>?
                    val updatedActions = updates[decodeString(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 7,
                            false,
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 156,
                            2 - KeyEvent.getDeadChar(0, 0),
                            charArrayOf()
                    ).intern()] as Map<*, *>?

                    // The block view is only set up again when every update could be applied
                    var parsed = true
                    // Each part is optional; a payload holding only content leaves the actions
                    // untouched.
                    if (updatedContent != null) {
                        try {
                            // readerForUpdating writes the parsed fields into the existing
                            // blockContent object instead of creating a new one, so fields absent
                            // from the update keep their current values. The map is serialized to
                            // bytes first so the mapper can read it back onto that object.
                            objectMapper.readerForUpdating(blockContent).readValue<Any>(objectMapper.writeValueAsBytes(updatedContent))
                        } catch (e: IOException) {
                            VitalLogger.debug(javaClass.toString(), "Parsing failed onUpdate")
                            // A failed parse is logged and only blocks the view setup below; it
                            // does not stop the actions update from being tried.
                            parsed = false
                        }
                    }
                    if (updatedActions != null) {
                        try {
                            objectMapper.readerForUpdating(actions).readValue<Any>(objectMapper.writeValueAsBytes(updatedActions))
                        } catch (e: IOException) {
                            VitalLogger.debug(javaClass.toString(), "Parsing failed onUpdate")
                            parsed = false
                        }
                    }
                    // The view is set up again only when both parts parsed, or when neither was
                    // present.
                    if (parsed) {
                        setupBlockView()
                    }
                }
                // Update notifications skip the createInnerBlocks call at the end; the receiver's
                // posted call still re-renders inner blocks.
                return
            }
            "blocks:remove" -> {
                // For removal the target is the inline block's own id, not this block's id.
                val removeTargetId = notificationData["target"] as String?

                val itr = (blockContent as C).inlineBlocks.iterator()
                var removed = false
                // Only the first inline block whose id matches, ignoring case, is removed; the
                // loop stops there.
                while (itr.hasNext()) {
                    if (itr.next().id.equals(removeTargetId, ignoreCase = true)) {
                        itr.remove()
                        removed = true
                        break
                    }
                }
                // When no inline block matched, nothing changed and the rebuild is skipped.
                if (!removed) return
            }
            "blocks:insert" -> {
                // For insertion the target is this block's id, and the new block travels under the
                // "block" key.
                if (id.equals(notificationData["target"] as String?, ignoreCase = true)) {
                    // convertValue maps the raw notification value straight onto InlineBlockInfo
                    // without a byte round trip.
                    val inlineBlockInfo = objectMapper.convertValue(
                            notificationData["block"],
                            InlineBlockInfo::class.java
                    )
                    // Duplicates are judged by InlineBlockInfo's equals; inner blocks are rebuilt
                    // even when the block was already present and nothing was added.
                    if (!(blockContent as C).inlineBlocks.contains(inlineBlockInfo)) {
                        (blockContent as C).inlineBlocks.add(inlineBlockInfo)
                    }
                } else return
            }
            else -> return
        }

        // Only a successful removal or an insertion for this block reaches this line.
        createInnerBlocks()
    }

    /**
     * Subclasses build the inner block views from the current inlineBlocks.
     */
    protected abstract fun createInnerBlocks()

    /**
     * Footer actions win, then the footer block, then left actions. With no footer actions and two
     * footer block entries, the two footer block entries are returned.
     */
    internal fun getFooterActionList(multipleBlockDataActions: MultipleActionBlockData<*>.Actions): List<AppScriptButton> {
        val feedToolbarActions = multipleBlockDataActions.feedToolbarActions

        return when {
            hasFooterActions(feedToolbarActions) -> feedToolbarActions.footerActions
            hasBlockActions(feedToolbarActions) -> feedToolbarActions.footerBlock
            else -> multipleBlockDataActions.leftActions
        }
    }

    internal fun hasFooterActions(feedToolbarActions: FeedToolbarActions): Boolean {
        return feedToolbarActions.footerActions.isNotEmpty()
    }

    internal fun hasBlockActions(feedToolbarActions: FeedToolbarActions): Boolean {
        return feedToolbarActions.footerBlock.isNotEmpty()
    }

    internal fun hasLeftActions(feedActions: MultipleActionBlockData<C>.Actions): Boolean {
        return feedActions.leftActions.isNotEmpty()
    }

    internal fun hasRightActions(feedActions: MultipleActionBlockData<C>.Actions): Boolean {
        return feedActions.rightActions.isNotEmpty()
    }

    /**
     * Containers are emptied before actions are laid out again, so repeated setups do not stack
     * duplicate buttons.
     */
    internal fun cleanActionsContainer(actionsContainer: ViewGroup) {
        actionsContainer.removeAllViews()
    }

    /**
     * GONE rather than INVISIBLE, so an empty container takes no space in the layout.
     */
    internal fun showOrHideActionContainer(actions: List<*>, actionsContainer: ViewGroup) {
        if (isActionListEmpty(actions)) {
            actionsContainer.visibility = View.GONE
        } else
            actionsContainer.visibility = View.VISIBLE
    }

    internal fun isActionListEmpty(actions: List<*>): Boolean = actions.isEmpty()

    /**
     * getDimension returns the resource value already converted to pixels for the current display
     * metrics.
     */
    internal fun getFooterToolbarTextSize(context: Context): Float {
        return context.resources.getDimension(R.dimen.feed_tab_bar_button_text_size)
    }

    internal fun getFooterBlockTextSize(context: Context): Float {
        return context.resources.getDimension(R.dimen.feed_tab_bar_inner_block_text_size)
    }

    companion object {

        /**
         * Passed as the second argument of every per-character mapping call in decodeString.
         */
        private const val DECODE_SEED = 1547775855

        /**
         * Every call in this class passes a count of 0, so decodeMethodName returns before it
         * reads from this table.
         */
        @JvmField
        val NAME_TABLE = byteArrayOf()

        /**
         * One mapper is shared by all instances through the companion object.
         */
        private val objectMapper = ObjectMapperFactory.getMapper()

        // Rebuilds an encoded string: shifts each character, maps it through a resolved helper,
        // then optionally rotates and reverses the result
        private fun decodeString(length: Int, reverse: Boolean, offset: Int, rotation: Int, chars: CharArray): String {
            // state carries the index, current character and rotation between this method and the
            // reflectively invoked helpers.
            val state = DecodeState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // chars must hold at least length entries; a shorter array throws
                // ArrayIndexOutOfBoundsException here.
                state.current = chars[state.index]
                decoded[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val encoded = decoded[position]
                // The class comes from ClassResolver.resolve and is used through reflection; its
                // method takes the shifted character code and the seed and returns the replacement
                // character.
                val mapped = try {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    (ClassResolver.resolve(
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 376,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 14
                    ) as Class<*>)
                            .getMethod(decodeMethodName(0, 0, 1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            .invoke(null, encoded.code, DECODE_SEED) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap thrown exceptions, so the cause is rethrown to surface
                    // the original error.
                    throw e.cause ?: e
                }
                decoded[position] = mapped
                // Nothing in this loop advances state.index except this reflective call, which
                // receives state; the loop ends only when that call moves the index to length.
                try {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    (ClassResolver.resolve(
                            424 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                            (23691 - TextUtils.indexOf("", '0', 0)).toChar(),
                            28 - (ViewConfiguration.getTapTimeout() shr 16)
                    ) as Class<*>)
                            .getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                            .invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left rotation by state.rotation, which must not exceed length. With length 5 and
            // rotation 2, "abcde" becomes "cdeab": the first two characters move to the end.
            if (rotation > 0) {
                state.rotation = rotation
                val rotated = CharArray(length)
                System.arraycopy(decoded, 0, rotated, 0, length)
                System.arraycopy(rotated, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(rotated, state.rotation, decoded, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so swapping the two steps would give a different
            // string.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    // As in the first loop, only this call, which receives state, advances
                    // state.index.
                    try {
                        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        (ClassResolver.resolve(
                                (KeyEvent.getMaxKeyCode() shr 16) + 424,
                                ((if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 23692).toChar(),
                                TextUtils.lastIndexOf("", '0', 0) + 29
                        ) as Class<*>)
                                .getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                                .invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = reversed
            }
            return String(decoded)
        }

        // Builds a reflective method name from the name table
        private fun decodeMethodName(count: Byte, start: Byte, seed: Byte): String {
            val table = NAME_TABLE
            // With count 0 the name has length 1, so the loop writes its first byte and returns
            // before reading the table, and seed alone decides that byte.
            var tableIndex = 4 - start * 2
            val length = count * 4 + 1
            var value = 99 - seed * 2
            val nameBytes = ByteArray(length)
            val last = length - 1
            val nameIndexStart = 0
            var nameIndex = nameIndexStart
            if (table == null) {
                tableIndex++
                value = last + value
            }
            while (true) {
                nameBytes[nameIndex] = value.toByte()
                if (nameIndex == last) {
                    // ISO-8859-1 maps each byte to a single character one to one.
                    return String(nameBytes, Charsets.ISO_8859_1)
                }
                nameIndex++
                val next = table[tableIndex]
                tableIndex++
                value = next + value
            }
        }
    }
}
