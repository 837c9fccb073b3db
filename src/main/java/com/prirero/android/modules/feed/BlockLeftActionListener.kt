/*
 * On a successful app script call, replaces the block's left action whose order matches the
 * returned action, then updates that action's icon and label on the UI thread; errors are ignored.
 * The block info must be an AdjustableSizeBlockInfo and the view holder a FeedViewHolder, or the
 * casts throw.
 */
package com.prirero.android.modules.feed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.reraa17.R
import util.ImageLoader

/**
 * Updates the matching left action of a feed block once its app script call has succeeded
 */
internal class BlockLeftActionListener(
) : AppScriptButtonClickListener.OnResult {
    override fun onSuccess(
        viewHolder: BlockCreator.BlockViewHolder?,
        action: AppScriptButton?,
        blockInfo: BlockInfo<*, *>?,
        actions: List<AppScriptButton>,
    ) {
        // Returns only when both icon URL and label are null, so an action carrying either one
        // still replaces the old one; a null action also returns here.
        if (action?.iconUrl == null && action?.label == null) {
            return
        }
        // Found action with replacement

        val blockInfoCopy = blockInfo!! as AdjustableSizeBlockInfo
        // Despite its name, blockInfoCopy is the same object passed in, so the replacement below
        // changes the caller's block data.
        for ((workingIndex, localAction) in blockInfoCopy.embeddedBlockData.actions.leftActions.withIndex()) {
            // Each stored action is converted to AppScriptButton through the shared mapper so its
            // order can be compared with the returned action.
            val serverAction = TopLevelFeedBlockCreator.objectMapper.convertValue(localAction, AppScriptButton::class.java)

            if (serverAction.order == action.order) {
                blockInfoCopy.embeddedBlockData.actions.leftActions[workingIndex] = action

                val feedHolder = viewHolder!! as TopLevelFeedBlockCreator.FeedViewHolder
                // Child views of mLeftActions are found by the same index as the list, so the
                // views and the list must stay in the same order.
                feedHolder.blockView.post {
                    val ivActionIcon = feedHolder.mLeftActions.getChildAt(workingIndex).findViewById<ImageView>(R.id.ivActionIcon)
                    // A null or empty icon URL hides the icon instead of loading it.
                    if (!TextUtils.isEmpty(action.iconUrl)) {
                        ivActionIcon.visibility = View.VISIBLE
                        ImageLoader.load(action.iconUrl, ivActionIcon, null)
                    } else {
                        ivActionIcon.visibility = View.GONE
                    }

                    val tvActionLabel = feedHolder.mLeftActions.getChildAt(workingIndex).findViewById<TextView>(R.id.tvActionLabel)
                    if (TextUtils.isEmpty(action.label)) {
                        tvActionLabel.visibility = View.GONE
                    } else {
                        // Setting label
                        tvActionLabel.text = action.label
                        tvActionLabel.visibility = View.VISIBLE
                    }
                }
                // Only the first action with a matching order is replaced.
                break
            }
        }
    }

    override fun onError(
        error: Throwable?,
        viewHolder: BlockCreator.BlockViewHolder?,
        blockContent: BlockInfo<*, *>?,
    ) {
    }
}
