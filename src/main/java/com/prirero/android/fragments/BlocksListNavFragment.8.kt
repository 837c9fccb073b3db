package com.prirero.android.fragments

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.TextBlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import o.DatadogUserInfoProvider
import views.BlocksListNavView

class BlocksListNavFragment :
    ScrollableNavFragment<BlocksListNavDoc, BlocksListNavView>(),
    EndlessScroll {

    internal var blocks: List<BlockInfo<*, *>>? = null

    private var isBusy: Boolean = false

    private var isNewContent: Boolean = false

    companion object {

        private var decodeBuffer: CharArray? = null

        // Counters threaded through the control flow; some of their parities lead into deliberate faults.
        @JvmField
        internal var guardCounter: Int = 0

        @JvmField
        internal var guardSeed: Int = 0
    }

    /**
     * Ends a load by clearing both flags and stopping the pull-to-refresh spinner. Nothing is
     * reset while navView is null.
     */
    internal fun onDsResult() {
        guardCounter = (guardSeed + 7) % 128
        if (this.navView != null) {
            guardCounter = (guardSeed + 61) % 128
            isBusy = false
            isNewContent = false
            this.navView?.getRefreshLayout()?.setRefreshing(false)
            val navView = this.navView
            if (navView != null) {
                val check = guardCounter + 69
                guardSeed = check % 128
                navView.onLoadFinished()
                if (check % 2 == 0) {
                    (null as BlocksListNavFragment?)!!.hashCode()
                }
            }
            DatadogUserInfoProvider.MediaDescriptionCompat()
            guardSeed = (guardCounter + 49) % 128
        }
    }

    /**
     * Shows the load-new button with actionLabel. If the binding or its button is null, nothing is
     * shown and no listener is set.
     */
    private fun onNewItemsAvailable(actionLabel: String) {
        val navView = this.navView
        val newItemsBinding = if (navView != null) {
            val binding = navView.getNewItemsBinding()
            guardCounter = (guardSeed + 73) % 128
            binding
        } else {
            null
        }
        if (newItemsBinding != null) {
            guardCounter = (guardSeed + 39) % 128
            val newItemsView = newItemsBinding.loadNewButton ?: return

            newItemsView.text = actionLabel

            toggleLoadNewVisibility(true)

            // One-shot handler. It detaches itself before refreshPage() so repeated taps during a
            // refresh start no extra refreshes. Another call to this method is needed to arm it
            // again.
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
     * Fades and scales the load-new button in or out over 300 ms. Asking for the state the button
     * is already in returns early, so repeated calls do not restart the animation. A button that
     * is INVISIBLE matches neither early return and is always animated.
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
            navView.getNewItemsBinding()
        } else {
            null
        }
        if (newItemsBinding != null) {
            guardSeed = (guardCounter + 123) % 128
            val newItemsView = newItemsBinding.loadNewButton
            if (newItemsView.visibility == View.VISIBLE) {
                val check = guardSeed + 69
                guardCounter = check % 128
                if (check % 2 != 0) {
                    val fault = 87 / 0
                } else if (visible) {
                    return
                }
            }
            if (newItemsView.visibility == View.GONE) {
                guardSeed = (guardCounter + 31) % 128
                if (!visible) {
                    return
                }
            }

            // Start values: showing begins fully transparent at half size, and hiding begins at
            // 0.95 alpha and full size. The animation then runs to the opposite values.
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
                        // The button is made VISIBLE at the start so a fade-in is drawn at all.
                        override fun onAnimationStart(animation: Animator) {
                            newItemsView.setVisibility(View.VISIBLE)
                        }

                        // The button becomes GONE only after a hide has finished, so it fades out
                        // before leaving the layout. Nothing is changed on cancel.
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
     * Returns the index of the first block whose id matches ignoring case, or -1 when none match
     * or the list is empty. A null list throws.
     */
    private fun findInCollection(id: String, blocks: List<BlockInfo<*, *>>?): Int {
        for (index in blocks!!.indices) {
            val block = blocks[index]
            if (block.getId().equals(id, ignoreCase = true)) {
                guardCounter = (guardSeed + 103) % 128
                return index
            }
            guardSeed = (guardCounter + 125) % 128
        }
        return -1
    }

    /**
     * The screen counts as empty only when it holds exactly one block and either of two cases
     * holds. In the first case, navDoc has the first decoded id and that block is a TextBlockInfo.
     * In the second, navDoc has the second decoded id and that block's id is exactly
     * "no_notifications" (case-sensitive).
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
        if (navDoc.getId().equals((firstDocId[0] as String).intern()) && blocks.size == 1) {
            val check = guardSeed + 13
            guardCounter = check % 128
            if (check % 2 != 0) {
                val fault = 36 / 0
            }
            var allText = true
            // This check is always true here because size is already known to be 1. The loop
            // therefore tests just the single block.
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
        if (navDoc.getId().equals((secondDocId[0] as String).intern()) && blocks.size == 1) {
            val firstBlock = blocks.firstOrNull()
            val firstBlockId = if (firstBlock != null) {
                guardSeed = (guardCounter + 19) % 128
                firstBlock.getId()
            } else {
                null
            }
            if (firstBlockId == "no_notifications") {
                return true
            }
        }

        return false
    }

    private fun hideEmptyState() {
        val check = guardSeed + 1
        guardCounter = check % 128
        navView.hideEmptyState()
        if (check % 2 != 0) {
            val fault = (null as Array<Any>?)!!.size
        }
    }

    /**
     * The empty state is drawn only for the three navDoc ids decoded below. For any other id the
     * method returns before building or showing anything.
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

        if (navDoc.getId() !in acceptedTypes) {
            return
        }

        val drawable: Drawable = getEmptyStateDrawable()
        val title: String = getEmptyStateTitle()
        val description: String = getEmptyStateDescription(blocks)
        // The button is optional. A null pair passes null for both title and action to
        // showEmptyState.
        val buttonTitleAndAction: Pair<String, AppScriptInfo>? = getEmptyStateButtonTitle()
        val navView = this.navView
        val buttonTitle: String? = if (buttonTitleAndAction != null) {
            guardSeed = (guardCounter + 55) % 128
            buttonTitleAndAction.first
        } else {
            null
        }

        navView.showEmptyState(
            drawable, title, description,
            buttonTitle, buttonTitleAndAction?.second,
        )
    }
}
