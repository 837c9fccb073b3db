/*
 * Fills a comment feed block's views from its CommentContent after the base creator has set the
 * block up. It sets the author name and channel, the avatar, a joined info line, the text with its
 * expand button, the image or video frame and the attachments. It then sets the contextual menu,
 * supplementary image, footer and moderator toolbar from the block's embedded data, and applies
 * the bottom padding. The view holder looks each view up by id once, and setupBlockView returns
 * the creator itself so calls can be chained.
 */
package com.prirero.android.modules.feed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.modules.feed.data.CommentContent
import com.prirero.reraa17.R
import o.ImageLoader

/**
 * A comment shown as its own feed block ("block_feed_comment"): its author with avatar and
 * details, the message with its image or video, attachments, replies and footer actions.
 */
class CommentBlockCreator : TopLevelFeedBlockCreator<CommentContent, CommentBlockCreator.FeedCommentViewHolder>() {

    override fun setupBlockView(): CommentBlockCreator {
        super.setupBlockView()
        // With no content yet, the views keep what the base setup gave them, and the creator is
        // still returned for chaining.
        val content = blockContent ?: return this

        setupPaxNameAndFeedChannel(viewHolder.tvName)
        setupProfileImage(content.avatarUrl)

        // Null and empty parts are dropped before the join. A comment with time "2h" and position
        // "CTO" but no company shows "2h · CTO"; with none of the three, the line is hidden.
        val info = listOf(content.time, content.company, content.position).filter { !it.isNullOrEmpty() }
        viewHolder.tvInfo.visibility = if (info.isEmpty()) View.GONE else View.VISIBLE
        viewHolder.tvInfo.text = info.joinToString(INFO_SEPARATOR)

        setupVideoView()
        placeText(content.message, viewHolder.tvComment, viewHolder.btnExpand, viewHolder.llAttachments, content.isShowFullText)
        setupImage(content.commentImageUrl, content.isVideoContent)
        addAttachments(viewHolder.llAttachments, content.attachments)

        // The cast holds because CommentBlockInfo is what builds this creator; any other block
        // info here would throw ClassCastException.
        val commentBlockData = (blockInfo as CommentBlockInfo).embeddedBlockData
        setupContextualMenu(viewHolder.contextualMenuIcon, commentBlockData.actions.feedContextualMenu)
        viewHolder.contextualMenuIcon.setOnClickListener { showContextualMenu(it, commentBlockData.actions.feedContextualMenu) }
        setupSupplementaryImage(viewHolder.supplementaryImage)
        setupFooter(commentBlockData, viewHolder.llFooterBlock)
        setupModeratorToolbar(viewHolder.moderatorFooter, commentBlockData.actions.moderatorActions)
        applyBottomPadding()
        return this
    }

    private fun setupProfileImage(avatarUrl: String?) {
        val profile = viewHolder.ivProfile
        if (TextUtils.isEmpty(avatarUrl)) {
            profile.visibility = View.GONE
            return
        }
        profile.visibility = View.VISIBLE
        ImageLoader.load(avatarUrl, profile)
        // With no profile action a null listener is set, which clears any listener left from an
        // earlier bind.
        profile.setOnClickListener(actions?.feedProfile?.let { AppScriptButtonClickListener(it) })
    }

    private fun setupImage(imageUrl: String?, isVideo: Boolean) {
        if (TextUtils.isEmpty(imageUrl)) {
            viewHolder.imageView.visibility = View.GONE
            // Without an image, the frame stays visible only for video, so a video comment still
            // keeps its frame.
            viewHolder.imageLayout.visibility = if (isVideo) View.VISIBLE else View.GONE
            return
        }
        viewHolder.imageLayout.visibility = View.VISIBLE
        viewHolder.imageView.visibility = View.VISIBLE
        ImageLoader.load(imageUrl, viewHolder.imageView)
    }

    class FeedCommentViewHolder(itemView: ViewGroup) : FeedViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvInfo: TextView = itemView.findViewById(R.id.tvInfo)
        val tvComment: TextView = itemView.findViewById(R.id.tvComment)
        val btnExpand: TextView = itemView.findViewById(R.id.btnExpand)
        val ivProfile: ImageView = itemView.findViewById(R.id.ivProfile)
        val contextualMenuIcon: ImageView = itemView.findViewById(R.id.ivContextualMenu)

        override fun getBlockTitleId(): Int = R.id.tvName
    }

    companion object {
        private const val INFO_SEPARATOR = " · "
    }
}
