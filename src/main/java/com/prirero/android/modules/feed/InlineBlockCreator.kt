/*
 * Fills a reply block's views from its InlineContent, then builds the replies nested under it,
 * each with its own block creator placed into llInnerBlocks. The creators of the nested replies
 * are kept in innerBlockCreators so that unregisterFromChanges can pass the call on to them. Each
 * rebuild replaces that list. Footer actions come from the base creator's getFooterActionList and
 * are added to llActions once that container has been cleared.
 */
package com.prirero.android.modules.feed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirero.android.helpers.FeedHelper
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.modules.feed.data.InlineContent
import com.prirero.reraa17.R
import common.getPrireRoActivity
import o.ImageLoader

/**
 * A reply inside a feed post ("block_feed_reply"): its author, time, message, image or video,
 * its actions and its own replies.
 */
class InlineBlockCreator : BaseFeedBlockCreator<InlineContent, InlineBlockCreator.InlineBlockViewHolder>() {

    /**
     * Starts empty, so unregistering before any setup reaches no nested blocks.
     */
    private var innerBlockCreators: List<BlockCreator<*, *, *>> = emptyList()

    override fun setupBlockView(): InlineBlockCreator {
        super.setupBlockView()
        val content = blockContent ?: return this

        viewHolder.tvName.text = content.titleText.orEmpty()
        setTextOrHide(viewHolder.tvTime, content.time)
        setTextOrHide(viewHolder.tvComment, content.message)
        loadOrHide(viewHolder.ivProfile, content.avatarUrl)
        loadOrHide(viewHolder.ivCommentImage, content.imageUrl)
        // The frame stays shown for a video that has no image, so a video-only reply keeps its
        // frame.
        viewHolder.rlImage.visibility =
            if (TextUtils.isEmpty(content.imageUrl) && !content.isVideoContent) View.GONE else View.VISIBLE

        val videoUrl = content.videoUrl
        viewHolder.playFullScreenVideo.visibility = if (content.isVideoContent) View.VISIBLE else View.GONE
        // The listener is removed whenever there is no video URL, which is the same case in which
        // isVideoContent hides the icon.
        viewHolder.playFullScreenVideo.setOnClickListener(
            if (videoUrl.isNullOrEmpty()) null
            else View.OnClickListener { view ->
                view.getPrireRoActivity()?.let { FeedHelper.openPlayer(it, content.videoId, videoUrl) }
            }
        )

        val feedActions = actions
        // Cleared first so that actions from an earlier setup of this view do not pile up beside
        // the new ones.
        cleanActionsContainer(viewHolder.llActions)
        val footer = if (feedActions == null) emptyList() else getFooterActionList(feedActions)
        showOrHideActionContainer(footer, viewHolder.llActions)
        footer.forEach { it.addAction(viewHolder.llActions, viewHolder, blockInfo, null) }

        createInnerBlocks()
        return this
    }

    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        innerBlockCreators.forEach { it.unregisterFromChanges() }
    }

    override fun createInnerBlocks() {
        val container = viewHolder.llInnerBlocks
        // Views from an earlier build are removed first, so a rebuild does not stack the replies
        // twice.
        container.removeAllViews()
        val replies = blockContent?.inlineBlocks.orEmpty()
        container.visibility = if (replies.isEmpty()) View.GONE else View.VISIBLE
        // Each reply is passed index + 1, so the first reply gets 1 and the third gets 3. Each one
        // is set up and themed before its view is added to the container.
        innerBlockCreators = replies.mapIndexed { index, reply ->
            reply.newBlockCreator.createNewBlockView(container, index + 1)
                .setupBlockView()
                .themeBlockView()
                .also { container.addView(it.viewHolder.getBlockView()) }
        }
    }

    private fun setTextOrHide(view: TextView, text: String?) {
        // Null and empty text both hide the view. The text is still assigned, so a hidden view
        // holds no stale value.
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        view.text = text
    }

    private fun loadOrHide(view: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        ImageLoader.load(url, view)
    }

    class InlineBlockViewHolder(itemView: ViewGroup) : BlockCreator.BlockViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvComment: TextView = itemView.findViewById(R.id.tvComment)
        val ivProfile: ImageView = itemView.findViewById(R.id.ivProfile)
        val ivCommentImage: ImageView = itemView.findViewById(R.id.ivCommentImage)
        val rlImage: ViewGroup = itemView.findViewById(R.id.rlImage)
        val playFullScreenVideo: ImageView = itemView.findViewById(R.id.playFullScreenVideo)
        val llActions: LinearLayout = itemView.findViewById(R.id.llActions)
        val llInnerBlocks: LinearLayout = itemView.findViewById(R.id.llInnerBlocks)

        override fun getBlockTitleId(): Int = R.id.tvName
    }
}
