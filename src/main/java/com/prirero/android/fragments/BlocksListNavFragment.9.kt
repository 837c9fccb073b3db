package com.prirero.android.fragments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockData
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.FixedSizeBlockInfo
import com.prirero.android.models.block.TextBlockInfo
import com.prirero.android.models.block.TextContent
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.reraa17.R
import shared.AppearanceState
import shared.BlocksListNavState

/**
 * Shows a list of blocks for a BlocksListNavDoc. The private helpers pick the empty-state image,
 * title, description and button from navDoc.id. Each returns null or "" when the id matches none
 * of the ids it checks.
 */
class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, BlocksListNavState>(), EndlessScroll {

    @JvmField
    internal var blocks: List<BlockInfo<*, *>>? = null

    private fun getEmptyStateDrawable(): Drawable? {
        val counter = branchCounter + 63
        // The % 128 keeps both counters in 0..127; for example, branchCounter 100 plus 63 gives
        // 163, stored as 163 % 128 = 35.
        branchState = counter % 128
        val isDark: Boolean
        if (counter % 2 == 0) {
            // A Dark appearance picks the dark variant of each empty-state drawable; every other
            // appearance gets the light one.
            val appearance = AppearanceState.getInstance().appearance
            val trap = 38 / 0
            isDark = appearance == ContrastModeHelper.Appearance.Dark
        } else {
            isDark = AppearanceState.getInstance().appearance == ContrastModeHelper.Appearance.Dark
        }
        val id = navDoc.id
        var drawable: Drawable? = null
        if (id != null) {
            val hashCode = id.hashCode()
            // The hash only narrows the choice. The id is still compared for equality below,
            // because two different strings can share a hash code.
            if (hashCode == -1450584372) {
                // The expected ids are decoded at runtime and compared to the nav doc id.
                val length = (ViewConfiguration.getLongPressTimeout() shr 16) + 17
                val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                        '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15')
                val result = arrayOfNulls<Any>(1)
                decodeString(length, chars, result)
                // Kotlin's != calls equals, so the match holds whether or not the decoded string
                // is interned.
                if (id != (result[0] as String).intern()) {
                    val next = branchCounter + 1
                    branchState = next % 128
                } else {
                    val currentContext = context
                    // context is null while the fragment is not attached, and then no drawable is
                    // returned even for a matching id.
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
        // Null when the id is null, matches no known id, or the fragment has no context.
        return drawable
    }

    private fun getEmptyStateTitle(): String {
        val id = navDoc.id
        // Stays empty when the id is null or matches no known id, so callers get "" rather than
        // null.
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
                        title = getTrHelper().translate("section_title.meetings")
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
                        title = getTrHelper().translate("nav_scan.bcx.nocontents.title")
                    }
                }
            } else {
                val length = TextUtils.indexOf("", "", 0) + 17
                val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                        '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15')
                val result = arrayOfNulls<Any>(1)
                decodeString(length, chars, result)
                if (id == (result[0] as String).intern()) {
                    title = getTrHelper().translate("feed.no_results_notifications_title")
                }
            }
        }
        return title
    }

    private fun getEmptyStateDescription(blocks: List<BlockInfo<*, *>>?): String {
        // A local copy, so setting it to null below never touches the caller's list or the blocks
        // field.
        var blockList = blocks
        val counter = branchState + 29
        branchCounter = counter % 128
        var description = ""
        var titleText: String? = null
        val id = navDoc.id
        if (counter % 2 != 0) {
            val trap = (null as Array<Any>?)!!.size
        }
        // A null id yields the empty description.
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
                    // Title text is read only when isEmptyBlocks accepts the list. Otherwise the
                    // list is dropped and the result stays "".
                    if (!isEmptyBlocks(blockList)) {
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
                        // Only the first TextBlockInfo in the list is used; later text blocks and
                        // other block kinds are ignored.
                        val info: FixedSizeBlockInfo? = textBlocks.firstOrNull() as TextBlockInfo?
                        if (info != null) {
                            val infoStep = branchState + 83
                            branchCounter = infoStep % 128
                            val embeddedBlockData: BlockData? = info.embeddedBlockData
                            if (embeddedBlockData != null) {
                                // The embedded content must be a TextContent or null; any other
                                // type makes this cast throw.
                                val content: BlockContent? = embeddedBlockData.content as TextContent?
                                if (content != null) {
                                    titleText = content.titleText
                                }
                            }
                        }
                    }
                    // A missing title falls back to "", not to a translated string.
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
            // This branch fills the description from a translation key only on an exact id match;
            // a bare hash match leaves it empty.
            if (id == (result[0] as String).intern()) {
                description = getTrHelper().translate("nav_scan.bcx.exchanged.instructions")
            }
        } else {
            val length = ((Process.getThreadPriority(0) + 20) shr 6) + 17
            val chars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\u6407', '\u666c', '\u75fc', '\u808d', '\ua4b5',
                    '\ue42f', '\uc7af', '\u22e3', '\u75fc', '\u808d', '\u02a1', '\ua0f5', '\u8854', '\u4f15')
            val result = arrayOfNulls<Any>(1)
            decodeString(length, chars, result)
            if (id == (result[0] as String).intern()) {
                description = getTrHelper().translate("feed.no_results_notifications_subtitle")
            }
        }
        return description
    }

    /**
     * Returns the button label paired with the action it runs, or null when no button applies.
     */
    private fun getEmptyStateButtonTitle(): Pair<String, AppScriptInfo>? {
        val counter = branchCounter + 69
        branchState = counter % 128
        val id = navDoc.id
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
            buttonTitle = getTrHelper().translate("section_title.new_meeting")
        } else {
            val scanLength = Color.blue(0) + 18
            val scanChars = charArrayOf('\u6e09', '\u1a6d', '\ud358', '\u0348', '\ud768', '\u92f0', '\u89a7', '\u298c', '\u2b3f',
                    '\uace8', '\u867c', '\ufade', '\u3e0d', '\udc11', '\u3578', '\u6899', '\uc812', '\u0eb5')
            val scanResult = arrayOfNulls<Any>(1)
            decodeString(scanLength, scanChars, scanResult)
            if (id != (scanResult[0] as String).intern()) {
                // Ids other than the two checked here get no button.
                return pair
            }
            buttonTitle = getTrHelper().translate("nav_scan.bcx.exchange.add-by-code")
        }
        val navigationBarActions: List<NavigationBarAction>? = navDoc.navigationBarActions
        // The button is offered only when exactly one navigation bar action exists. A null list
        // counts as zero, and two or more actions give no button.
        if ((navigationBarActions ?: emptyList()).size == 1) {
            val actions: ArrayList<NavigationBarAction> = navDoc.navigationBarActions
            // That single action must be an AppScriptInfo, otherwise the cast throws.
            val action = actions.first() as AppScriptInfo
            pair = Pair(buttonTitle, action)
            val after = branchCounter + 115
            branchState = after % 128
        }
        return pair
    }

    /**
     * Companion members are static, so both counters are shared by every instance of this fragment
     * and by every call on it.
     */
    companion object {
        // Counters stepped on each branch throughout the class.
        @JvmField
        internal var branchCounter: Int = 0

        @JvmField
        internal var branchState: Int = 0

        @JvmField
        val DEFAULT_STATE: Int
    }
}
