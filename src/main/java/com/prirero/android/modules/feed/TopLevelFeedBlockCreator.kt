/*
 * Builds and binds the shared frame of top-level feed blocks: supplementary text and icon, a title
 * line with an optional channel, shortened body text, attachments, inline child blocks, footer and
 * moderator action bars, a contextual popup menu and an optional video player. setupBlockView
 * fills the supplementary text, stops any video on the recycled holder and then rebuilds the
 * inline blocks, reusing creators cached from the previous bind. FeedViewHolder looks up the
 * shared views once and plays video through the controller of VideoPlayerRepository, which must be
 * set up before start runs. Raw footer action entries become AppScriptButton through the shared
 * objectMapper, and the two companion listeners update the stored action and its views when an app
 * script returns a changed button. A non-default contrast appearance from contrastModeHelper
 * overrides theme colors in titles, labels and attachments.
 */
package com.prirero.android.modules.feed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.FeedHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.FeedAttachment
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.FeedContextualMenu
import com.prirero.android.modules.feed.data.FeedContextualMenuAction
import com.prirero.android.modules.feed.data.FeedToolbarActions
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import com.prirero.android.modules.feed.toolbar.FooterToolbarAction
import com.prirero.android.modules.feed.toolbar.FooterToolbarLabel
import com.prirero.android.modules.feed.toolbar.FooterToolbarText
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import common.IconUtils
import o.VitalLogger
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.TrHelper
import common.MainLayout
import common.RepositorySingleVideoPlaying
import common.RoundedLayout
import common.TextAppearanceHelper
import common.ThemeDefaults
import common.UrlHelper
import common.VideoPlayerRepository
import common.VideoPlayerView
import common.createSeparatorView
import common.getPrireRoActivity
import common.hide
import common.hideController
import common.show
import common.styleAsButton
import o.ImageLoader
import kotlinx.coroutines.launch

/**
 * Parent class for feed blocks. It supports default layout for feed as parent for childs FeedBlockCreator
 */
abstract class TopLevelFeedBlockCreator<C : TopLevelFeedContent, H : TopLevelFeedBlockCreator.FeedViewHolder>(
    private val contrastModeHelper: ContrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
) : BaseFeedBlockCreator<C, H>() {

    /**
     * Holds the ids given to newly created inline block views. createInnerBlocks resets it to 1
     * and post-increments it for each new creator, so three new inner blocks get ids 1, 2 and 3
     * and viewId ends at 4. Reused cached creators take no id.
     */
    var viewId = 1
    /**
     * Holds the inline creators used by the last createInnerBlocks run. getCachedBlockCreator
     * searches it so that matching inner blocks keep their creator and view. The list is replaced
     * after each rebuild and is unregistered together with this block.
     */
    protected var cachedBlockCreators: MutableList<InlineBlockCreator> =
        ArrayList()

    /**
     * Makes the load-previous button ignore taps while this flag is set.
     */
    private var isLoading = false

    /**
     * Inner creators registered their own reload triggers when they were created, so each one is
     * unregistered along with this block.
     */
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        cachedBlockCreators.forEach { metaBlock -> metaBlock.unregisterFromChanges() }
    }

    override fun setupBlockView(): TopLevelFeedBlockCreator<C, H> {
        super.setupBlockView()

        val supplementaryText = blockContent?.supplementaryText

        // TextUtils.isEmpty treats null and "" the same way, so both cases hide the supplementary
        // text.
        if (!TextUtils.isEmpty(supplementaryText)) {
            viewHolder.supplementaryText.visibility = View.VISIBLE
            viewHolder.supplementaryText.text = blockContent?.supplementaryText

            // The text becomes tappable only when a supplementary action exists. Otherwise
            // isClickable is set back to false, so a recycled view does not keep the clickable
            // state from an earlier bind.
            actions?.supplementary?.also {
                viewHolder.supplementaryText.setOnClickListener(AppScriptButtonClickListener(it))
                viewHolder.supplementaryText.isClickable = true
            } ?: run {
                viewHolder.supplementaryText.isClickable = false
            }
        } else {
            viewHolder.supplementaryText.visibility = View.GONE
            viewHolder.supplementaryText.isClickable = false
        }

        // Runs before any content is rebound. It marks the holder stopped, shows the thumbnail,
        // removes the player tap listener and detaches the shared controller.
        viewHolder.stop()

        // Inline blocks are rebuilt on every setup. Creators from the previous bind are reused
        // when they match the new block infos.
        createInnerBlocks()
        return this
    }

    /**
     * Theming does nothing at this level. The method only returns the creator so calls can be
     * chained.
     */
    override fun themeBlockView(): TopLevelFeedBlockCreator<C, H> {
        return this
    }

    /**
     * A reload trigger causes no rebinding at this level.
     */
    override fun onReloadTriggered() {}

    /**
     * Copies the video URL, the id and the autoplay flag from blockContent into the view holder.
     * Playback begins only when the holder's start is called.
     */
    fun setupVideoView() {
        setVideoUri()
        setVideoAutoPlay()
    }

    /**
     * Returns the first of the two strings that ThemeHelper can parse, or null when neither
     * parses. For example, an unparsable textColor falls back to defaultColor.
     */
    fun parseColor(textColor: String?, defaultColor: String?): Int? {
        val themeHelper = ThemeHelper.getInstance()
        return themeHelper.parseColorOrNull(textColor) ?: themeHelper.parseColorOrNull(defaultColor)
    }

    /**
     * Looks up the views of the shared feed layout once for each inflated view. It also implements
     * the RepositorySingleVideoPlaying callbacks isPlayable, start, stop and isStopped for the
     * block's video. start and stop change the stopped flag and attach or detach the controller
     * together.
     */
    open class FeedViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView), RepositorySingleVideoPlaying {

        @JvmField
        val supplementaryText: TextView = blockView.findViewById(R.id.tvSupplementary)
        /**
         * Declared nullable, unlike the other views. Because of this, a layout without this id
         * does not fail when the holder is built.
         */
        @JvmField
        var mainLayout: MainLayout? = blockView.findViewById(R.id.tvMainLayout)
        @JvmField
        val supplementaryImage: ImageView = blockView.findViewById(R.id.ivSupplementary)
        @JvmField
        var llFooterBlock: LinearLayout = blockView.findViewById(R.id.llFooterBlock)
        val footerBlockLineSeparatorView: View = blockView.findViewById(R.id.footerBlockLineSeparator)
        @JvmField
        var mLeftActions: LinearLayout = blockView.findViewById(R.id.llLeftActions)
        @JvmField
        val llAttachments: LinearLayout = blockView.findViewById(R.id.llAttachments)
        @JvmField
        val llInnerBlocks: LinearLayout = blockView.findViewById(R.id.llInnerBlocks)
        @JvmField
        val moderatorFooter: LinearLayout = blockView.findViewById(R.id.llModeratorFooter)
        val moderatorBarBlockLineSeparatorView: View = blockView.findViewById(R.id.moderatorBarBlockLineSeparator)
        @JvmField
        val imageLayout: ViewGroup = blockView.findViewById(R.id.rlImage)
        @JvmField
        val imageView: ImageView = blockView.findViewById(R.id.ivImage)
        @JvmField
        val playerVideoView: VideoPlayerView = blockView.findViewById(R.id.pvVideo)
        @JvmField
        var mRightActions: LinearLayout = blockView.findViewById(R.id.llRightActions)
        /**
         * Set by setVideoUri and passed to the expanded player.
         */
        @JvmField
        var videoId: String? = null
        /**
         * A null or empty value means there is no video. isPlayable and start both check this
         * field first.
         */
        @JvmField
        var videoUrlWithPath: String? = null

        /**
         * Read by start to choose the player's repeat mode.
         */
        var isAutoPlayVideo = false

        /**
         * Starts as false. stop sets it to true, and start sets it back to false when a URL is
         * present.
         */
        private var stopped = false

        /**
         * Reports true only when a URL is set and at least 85% of the player's drawing area is
         * visible on screen. For example, a 1000x500 view (500000 px) with a visible rectangle of
         * 1000x430 gives 0.86 and passes. A visible 1000x400 gives 0.8 and fails.
         */
        override fun isPlayable(): Boolean {
            if (videoUrlWithPath.isNullOrEmpty()) return false

            val videoView: View = playerVideoView
            // An item view without a parent keeps visibilityPercents at 0, so it never counts as
            // playable.
            val parent = itemView.parent
            var visibilityPercents = 0f
            if (parent != null) {
                val rect = Rect()
                videoView.getDrawingRect(rect)
                val surfaceArea = rect.width() * rect.height()
                val currentVisibleRect = Rect()
                val partVisibility = videoView.getGlobalVisibleRect(currentVisibleRect, Point())
                visibilityPercents =
                    if (!partVisibility || surfaceArea <= 0) {
                        0f
                    } else {
                        val currentVisibleRectArea = currentVisibleRect.height() * currentVisibleRect.width()
                        currentVisibleRectArea.toFloat() / surfaceArea
                    }
            }
            return visibilityPercents >= 0.85
        }

        /**
         * Without a URL, start only hides the player controls and leaves stopped unchanged. With a
         * URL, it clears stopped, sets the repeat mode, installs the tap listener, points the
         * shared controller at the URL, attaches the controller to the player and hides the
         * thumbnail.
         */
        override fun start() {
            if (videoUrlWithPath.isNullOrEmpty()) {
                (playerVideoView as View).hideController()
                return
            }
            stopped = false
            setVideoPlayerRepeatMode()
            addListeners()

            // Throws IllegalStateException when the repository or its controller is missing.
            // setVideoPlayerRepeatMode, called just above, makes the same check.
            val controller = VideoPlayerRepository.getInstance()?.controller
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            // The !! is safe because the empty check at the top already returned when the URL is
            // null.
            controller.setVideoUrl(videoUrlWithPath!!)
            controller.setIsStarting(true)
            playerVideoView.setController(controller)
            hideThumbnail()
        }

        override fun isStopped(): Boolean {
            return stopped
        }

        /**
         * A tap on the player opens the expanded player dialog.
         */
        fun addListeners() {
            playerVideoView.setOnClickListener { showExpandedVideoDialog(it) }
        }

        /**
         * Undoes start: it shows the thumbnail again, removes the tap listener and detaches the
         * shared controller from this player view.
         */
        override fun stop() {
            stopped = true
            showThumbnail()
            removeListeners()
            playerVideoView.setController(null)
        }

        fun removeListeners() {
            playerVideoView.setOnClickListener(null)
        }

        private fun setVideoPlayerRepeatMode() {
            val controller = VideoPlayerRepository.getInstance()?.controller
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            // Autoplay videos get repeat mode 1. All other videos get 0.
            controller.player.repeatMode = if (isAutoPlayVideo) 1 else 0
        }

        /**
         * Returns quietly when the view has no PrireRo activity. Otherwise inline playback stops
         * before the id and URL go to FeedHelper.openPlayer. The !! relies on the tap listener
         * being installed only by start, after the URL was found to be non-empty.
         */
        private fun showExpandedVideoDialog(view: View) {
            val activity = view.getPrireRoActivity() ?: return

            stop()
            FeedHelper.openPlayer(
                activity,
                videoId,
                videoUrlWithPath!!
            )
        }

        /**
         * The thumbnail is imageView, which is hidden while the video plays and shown again by
         * stop.
         */
        private fun hideThumbnail() {
            imageView.hide()
        }

        private fun showThumbnail() {
            imageView.show()
        }

        companion object {
            private const val VIDEO_CONTROLLER_INDEFINITELY_TIMEOUT = -1
        }
    }

    /**
     * Returns early when there is no view holder. A non-empty videoUrl is expanded with
     * UrlHelper.urlWithPath, and the player is shown. Otherwise the URL is cleared and the player
     * is hidden, so a recycled holder has nothing left to start.
     */
    private fun setVideoUri() {
        if (viewHolder == null) return
        if (blockContent?.videoUrl != null && blockContent?.videoUrl?.isNotEmpty() == true) {
            viewHolder.videoUrlWithPath = UrlHelper.urlWithPath(blockContent?.videoUrl ?: "")
            viewHolder.videoId = blockContent?.videoId
            viewHolder.playerVideoView.visibility = View.VISIBLE
        } else {
            viewHolder.videoUrlWithPath = null
            viewHolder.playerVideoView.visibility = View.GONE
        }
    }

    /**
     * When the content has no autoplay flag, the video does not autoplay.
     */
    private fun setVideoAutoPlay() {
        if (viewHolder == null) return
        viewHolder.isAutoPlayVideo = blockContent?.isAutoPlayVideo ?: false
    }

    /**
     * Returns true only when both a loadPrevious action and a previousPage exist.
     */
    private fun canLoadPrevious(): Boolean {
        return if (actions?.loadPrevious == null || blockContent?.previousPage == null) {
            false
        } else {
            true
        }
    }

    /**
     * Lifecycle method to set up feed actions.
     * @param blockData - the block data holding the feed's actions
     * @param footerContainer - the container for the block footer action buttons
     */
    fun setupFooter(blockData: MultipleActionBlockData<*>, footerContainer: ViewGroup) {
        // All three steps read the same feedToolbarActions. setupFooterActions falls back to the
        // plain left and right actions only when there are neither footer block actions nor footer
        // actions.
        setupFooterBlock(blockData.actions, footerContainer)
        showOrHideFooterLineSeparator(blockData.actions)
        setupFooterActions(blockData.actions)
    }

    /**
     * When hasBlockActions holds, the footerBlock list is drawn into footerContainer and the
     * footer block is shown. Otherwise the footer block view is hidden.
     */
    fun setupFooterBlock(feedActions: MultipleActionBlockData<*>.Actions, footerContainer: ViewGroup) {
        val feedToolbarActions: FeedToolbarActions = feedActions.feedToolbarActions

        if (hasBlockActions(feedToolbarActions)) {
            addFooterBlockActions(feedToolbarActions.footerBlock, footerContainer)
        } else {
            hideFooterBlock()
        }
    }

    /**
     * The footer separator is shown only when footer actions exist. Footer block actions alone do
     * not show it.
     */
    fun showOrHideFooterLineSeparator(feedActions: MultipleActionBlockData<*>.Actions) {
        val feedToolbarActions: FeedToolbarActions = feedActions.feedToolbarActions

        if (hasFooterActions(feedToolbarActions)) {
            showFooterBlockLineSeparator()
        } else {
            hideFooterBlockLineSeparator()
        }
    }

    /**
     * There are three cases. When footer actions exist, the left container is stretched to full
     * width and filled with them, and the right container is left alone. When only footer block
     * actions exist, neither container is changed. When neither exists, the leftActions and
     * rightActions lists fill the two containers.
     */
    fun setupFooterActions(feedActions: MultipleActionBlockData<*>.Actions) {
        val feedToolbarActions: FeedToolbarActions = feedActions.feedToolbarActions

        if (hasFooterActions(feedToolbarActions)) {
            expandLeftActionContainerLayout()

            addLeftActions(feedToolbarActions.footerActions)
        } else if (!hasBlockActions(feedToolbarActions)) {
           addLeftActions(feedActions.leftActions)
           addRightActions(feedActions.rightActions)
       }
    }

    /**
     * Expands the width of left actions container to fill the full width of parent
     */
    fun expandLeftActionContainerLayout() {
        (viewHolder.mLeftActions.layoutParams as MainLayout.LayoutParams).apply {
            // The cast requires mLeftActions to be a child of a MainLayout.
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also {
            // Assigning layoutParams again makes the view request a new layout. Changing the
            // fields alone would not do that.
            viewHolder.mLeftActions.layoutParams = it
        }
    }

    /**
     * Lifecycle method to add moderator actions to any moderator specific views.
     * @param moderatorFooterLayout - the layout for moderator action buttons in the footer
     * @param moderatorActions - list of all the moderator actions that are configured for the feed
     */
    fun setupModeratorToolbar(moderatorFooterLayout: ViewGroup, moderatorActions: List<AppScriptButton>) {
        // An empty list hides both the toolbar and its separator and returns before the container
        // is cleared.
        if (moderatorActions.isEmpty()) {
            moderatorFooterLayout.visibility = View.GONE
            hideModeratorBlockLineSeparator()
            return
        } else {
            moderatorFooterLayout.visibility = View.VISIBLE
            showModeratorBlockLineSeparator()
        }
        // The container is cleared first. This call also runs again from the moderator click
        // callback, and clearing keeps those reruns from piling up duplicate buttons.
        cleanActionsContainer(moderatorFooterLayout)
        addModeratorButtons(moderatorFooterLayout, moderatorActions)
    }

    /**
     * Display the moderator bar line separator view (separates the block actions container and moderator toolbar of the feed block)
     */
    fun showModeratorBlockLineSeparator() {
        viewHolder.moderatorBarBlockLineSeparatorView.visibility = View.VISIBLE
    }

    /**
     * Hide the moderator bar line separator view (separates the block actions container and moderator toolbar of the feed block)
     */
    fun hideModeratorBlockLineSeparator() {
        viewHolder.moderatorBarBlockLineSeparatorView.visibility = View.GONE
    }

    /**
     * A button is added only from the icon loader's completion callback. Buttons are therefore
     * appended in the order the loads complete, which may differ from the list order.
     */
    fun addModeratorButtons(moderatorFooterLayout: ViewGroup, moderatorActions: List<AppScriptButton>) {
        val context = moderatorFooterLayout.context
        for (moderatorAction in moderatorActions) {
            ImageLoader.loadDrawable(moderatorAction.iconUrl, context, listener = object : ImageLoader.LoadingListener {
                override fun onLoadingComplete(resource: Drawable) {
                    // IconUtils.getIcon may return null. In that case the button is still created,
                    // without an icon bitmap.
                    val bitmap: Bitmap? = IconUtils.getIcon(resource)
                    val moderatorActionButton = createModeratorButton(context, bitmap, moderatorAction)
                    moderatorFooterLayout.addView(moderatorActionButton)
                }
            })
        }
    }

    /**
     * Builds the view first and then attaches the app-script click handling, so the view comes
     * back ready to add.
     */
    fun createModeratorButton(context: Context, image: Bitmap?, appScriptButton: AppScriptButton): ViewGroup {
        val moderatorButtonView = initModeratorButtonView(context, image, appScriptButton.label, appScriptButton.isSelected)
        initClickListenerForModeratorButton(moderatorButtonView, appScriptButton)
        return moderatorButtonView
    }

    /**
     * A width of 0 with weight 1 splits the toolbar width evenly among all buttons. A selected
     * button gets a fixed highlight background and label color. An unselected button only gets a
     * different label color.
     */
    fun initModeratorButtonView(context: Context, image: Bitmap?, label: String?, isSelected: Boolean): ViewGroup {
        // The layout is inflated without a parent, so the params are set in code just below.
        val moderatorButtonView = LayoutInflater.from(context).inflate(2131624067, null) as ViewGroup
        val moderatorButtonLayoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        moderatorButtonLayoutParams.gravity = Gravity.CENTER
        moderatorButtonLayoutParams.weight = 1f
        moderatorButtonView.layoutParams = moderatorButtonLayoutParams
        val actionIcon = moderatorButtonView.findViewById<ImageView>(R.id.feedModeratorActionImage)
        val actionLabel = moderatorButtonView.findViewById<TextView>(R.id.feedModeratorActionLabel)
        actionLabel.text = label
        actionIcon.setImageBitmap(image)
        if (isSelected) {
            moderatorButtonView.isSelected = true
            moderatorButtonView.setBackgroundColor(-855310)
            actionLabel.setTextColor(-11842741)
        } else {
            moderatorButtonView.isSelected = false
            actionLabel.setTextColor(-7895161)
        }
        return moderatorButtonView
    }

    /**
     * When the action's app script returns a new action list, the toolbar is rebuilt on the view's
     * thread from that list sorted by order. The sorted list is also stored in blockData, so later
     * binds show it. Errors are only logged. blockInfo and viewHolder are read when the listener
     * is set up.
     */
    fun initClickListenerForModeratorButton(moderatorButtonView: ViewGroup, appScriptButton: AppScriptButton?) {
        val blockInfo = blockInfo
        val blockViewHolder = viewHolder
        val onActionRequested: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            override fun onSuccess(
                holder: BlockCreator.BlockViewHolder?,
                action: AppScriptButton,
                info: BlockInfo<*, *>?,
                actions: List<AppScriptButton>
            ) {
                // Nothing happens when holder is null. Otherwise the rebuild is posted to the item
                // view's message queue.
                holder?.itemView?.post {
                    val sortedActions = actions.sortedBy { it.order }
                    blockData.actions?.setModeratorActions(sortedActions)
                    // The cast requires the holder passed back by the listener to be a
                    // FeedViewHolder.
                    setupModeratorToolbar((holder as FeedViewHolder).moderatorFooter, sortedActions)
                }
            }

            override fun onError(error: Throwable, viewHolder: BlockCreator.BlockViewHolder?, blockInfo: BlockInfo<*, *>?) {
                VitalLogger.error(javaClass.simpleName, error.message, error)
            }
        }
        moderatorButtonView.setOnClickListener(AppScriptButtonClickListener(null, blockInfo, appScriptButton, blockViewHolder, onActionRequested))
    }

    /**
     * After the base class removes the click feedback, the whole item view is also made
     * non-clickable.
     */
    override fun removeBlockClickFeedback() {
        super.removeBlockClickFeedback()
        viewHolder.itemView.isClickable = false
    }

    /**
     * The container is filled in this order: the optional load-previous button with its
     * separators, then each inner block. Separators go between blocks, plus one before the first
     * block when there is no load-previous button. For example, three blocks and no previous page
     * give sep, A, sep, B, sep, C.
     */
    override fun createInnerBlocks() {
        (viewHolder as FeedViewHolder).llInnerBlocks.removeAllViews()
        val blockInfoS = blockContent?.inlineBlocks

        // A null blockContent or a null or empty inline block list hides the container and stops
        // here.
        if (blockContent == null || blockInfoS.isNullOrEmpty()) {
            viewHolder.llInnerBlocks.visibility = View.GONE
            return
        }
        viewHolder.llInnerBlocks.visibility = View.VISIBLE
        if (canLoadPrevious()) {
            addLoadPreviousButton(viewHolder.llInnerBlocks)
        }
        val newCachedBlockCreators = mutableListOf<InlineBlockCreator>()
        // Resets the counter so that ids start again at 1 on each rebuild.
        viewId = 1

        blockInfoS.forEachIndexed { index, blockInfo ->
            if (index == 0) {
                // The load-previous button already adds separators around itself, so the leading
                // separator is added only when that button is absent.
                if (!canLoadPrevious()) {
                    (viewHolder as FeedViewHolder).llInnerBlocks
                        .createSeparatorView("")
                }
            }
            // A new creator goes through createNewBlockView with the next id, then setupBlockView,
            // themeBlockView and registerReloadTriggers. The cast requires the block info's
            // creator to produce an InlineBlockCreator.
            val innerBlockCreator = getCachedBlockCreator(blockInfo)
                ?: blockInfo.newBlockCreator.createNewBlockView(
                    (viewHolder as FeedViewHolder).llInnerBlocks,
                    viewId++
                )
                    .setupBlockView()
                    .themeBlockView()
                    .registerReloadTriggers() as InlineBlockCreator

            val innerBlockView = innerBlockCreator.viewHolder
                .getBlockView()

            // A reused view may still be attached to another container, and addView throws for a
            // view that already has a parent, so it is detached first. The ClassCastException is
            // ignored when the parent is not a ViewGroup.
            if (innerBlockView.parent != null) {
                try {
                    (innerBlockView.parent as ViewGroup).removeView(innerBlockView)
                } catch (e: ClassCastException) {
                }
            }

            (viewHolder as FeedViewHolder).llInnerBlocks.addView(innerBlockView)

            // Separators go only between inner blocks. None is added after the last one.
            if (index < blockInfoS.size - 1) {
                (viewHolder as FeedViewHolder).llInnerBlocks
                    .createSeparatorView("")
            }

            newCachedBlockCreators.add(innerBlockCreator)
        }
        // The cache is replaced only after the loop, so lookups during the loop still find the
        // previous creators.
        cachedBlockCreators.clear()
        cachedBlockCreators.addAll(newCachedBlockCreators)
    }

    /**
     * Returns the first cached creator whose isFromBlockInfo matches. The !! throws for a null
     * info only when the cache is not empty, because firstOrNull never calls the lambda on an
     * empty list.
     */
    private fun getCachedBlockCreator(blockInfo: BlockInfo<*, *>?): InlineBlockCreator? {
        return cachedBlockCreators.firstOrNull { it.isFromBlockInfo(blockInfo!!) }
    }

    /**
     * Builds a full-width, centered button, styled as a button, with the loadPrevious label.
     * Separators go before and after it. A tap is ignored while isLoading is set. Otherwise the
     * tap shows the translated loading text in a fixed grey, removes the background and launches a
     * coroutine on the shared scope that clears isLoading.
     */
    private fun addLoadPreviousButton(linearLayout: LinearLayout) {
        val loadPreviousButton = TextView(viewHolder.getBlockView().context).apply {
            TextAppearanceHelper.setTextAppearance(this, R.style.SocialFeed_Description)
            this.styleAsButton()
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            this.layoutParams = layoutParams
            this.gravity = Gravity.CENTER
            // Converts 4 dp to pixels for the current screen, so a density of 2.0 gives 8 px above
            // and below.
            val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, this.resources.displayMetrics).toInt()
            this.setPadding(0, verticalPadding, 0, verticalPadding)
            this.tag = VIEW_TAG_LOAD_PREVIOUS_BLOCKS
            this.text = actions?.loadPrevious?.label
            this.setOnClickListener {
                if (isLoading) {
                    return@setOnClickListener
                }
                isLoading = true
                this.text = TrHelper.getInstance().translate("general.loading_data")
                this.setTextColor(-6908266)
                this.background = null

                DatadogUserInfoProvider.scope.launch {
                    isLoading = false
                }
            }
        }

        // The separators go into viewHolder.llInnerBlocks, while the button goes into
        // linearLayout. createInnerBlocks passes that same container.
        viewHolder.llInnerBlocks.createSeparatorView("")
        linearLayout.addView(loadPreviousButton)
        viewHolder.llInnerBlocks.createSeparatorView("")
    }

    /**
     * Picks one of two dimension resources and truncates it to whole pixels.
     */
    fun getBottomPadding(actionsVisible: Boolean): Int {
        val context = viewHolder.itemView.context
        val helperResources = context.resources
        val defaultPadding = helperResources.getDimension(2131165432).toInt()
        val bottomPaddingWithoutActions = helperResources.getDimension(2131165434).toInt()
        return if (actionsVisible) defaultPadding else bottomPaddingWithoutActions
    }

    /**
     * Null or empty text hides both views. Otherwise the full text is set and also used as the
     * content description. Unless showFullText is set, text longer than ELLIPSIZE_MAX_CHARS is cut
     * to its first 200 characters plus "..." and the show-more button appears. For example, 250
     * characters display as 203, while exactly 200 characters display in full with no button.
     */
    fun placeText(
        textToShow: String?,
        textView: TextView,
        showMoreButton: TextView,
        bottomLayout: View?,
        showFullText: Boolean
    ) {
        if (textToShow == null || TextUtils.isEmpty(textToShow)) {
            textView.visibility = View.GONE
            showMoreButton.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        textView.text = textToShow
        textView.contentDescription = textToShow
        if (!showFullText) {
            if (textToShow.length > ELLIPSIZE_MAX_CHARS) {
                val subText = textToShow.substring(0, ELLIPSIZE_MAX_CHARS) + "..."
                textView.text = subText

                // The show-more button takes its color from Themer's current background color.
                showMoreButton.setTextColor(Themer.currentBackgroundColor())
                showMoreButton.visibility = View.VISIBLE
                showMoreButton.setOnClickListener(
                    View.OnClickListener {
                        // Saving the flag in blockContent keeps the text expanded when the block
                        // is bound again. The recursive call then draws the full text and hides
                        // the button.
                        blockContent?.showFullText = true
                        placeText(textToShow, textView, showMoreButton, bottomLayout, true)
                    }
                )
            } else {
                showMoreButton.visibility = View.GONE
            }
        } else {
            showMoreButton.visibility = View.GONE
        }

        // Links are applied after the final text is set. An IndexOutOfBoundsException from
        // applying them is logged instead of being passed on.
        try {
            FeedHelper.applyLinks(textView, blockContent?.links, actions?.links)
        } catch (e: IndexOutOfBoundsException) {
            VitalLogger.error(javaClass.simpleName, "Error while applying feed links: ", e) }
    }

    fun setupSupplementaryImage(imageView: ImageView) {
        val iconUrl = blockContent?.supplementaryIconUrl

        // The old listener is removed first, so a recycled view does not keep the previous block's
        // action.
        imageView.setOnClickListener(null)
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.visibility = View.GONE
            imageView.isClickable = false
            return
        }
        imageView.visibility = View.VISIBLE
        loadImage(iconUrl, imageView)

        actions?.supplementary?.also {
            imageView.setOnClickListener(AppScriptButtonClickListener(it))
            imageView.isClickable = true
        } ?: run {
            imageView.isClickable = false
        }
    }

    /**
     * A thin wrapper around ImageLoader.load without a completion listener. It is also used for
     * icons that are not contextual menu icons.
     */
    fun loadImage(iconUrl: String?, contextualMenuIcon: ImageView?) {
        ImageLoader.load(iconUrl, contextualMenuIcon, null)
    }

    /**
     * The icon is shown only when a menu exists and its iconUrl is not empty. Taps are not wired
     * here; showContextualMenu opens the menu.
     */
    fun setupContextualMenu(contextualMenuIcon: ImageView, feedContextualMenu: FeedContextualMenu?) {
        if (feedContextualMenu == null) {
            contextualMenuIcon.visibility = View.GONE
        } else {
            val iconUrl = feedContextualMenu.iconUrl
            if (!TextUtils.isEmpty(iconUrl)) {
                contextualMenuIcon.visibility = View.VISIBLE
                loadImage(iconUrl, contextualMenuIcon)
            } else {
                contextualMenuIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Joins the title, the channel preposition and the channel name with single spaces, all in one
     * color. For example, "T", "in" and "General" give "T in General". The channel part is added
     * only when a channel exists and its name is not empty. A non-default contrast appearance uses
     * Foreground1; otherwise getTextTopicColor decides.
     */
    fun setupPaxNameAndFeedChannel(textView: TextView) {
        val title: String? = blockContent?.titleText

        val hasContrastColor = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default
        val colorTopic: Int = if (hasContrastColor) {
            contrastModeHelper.colorOr(ContrastModeColor.Foreground1)
        } else {
            getTextTopicColor()
        }

        val ssbTitle = SpannableString(title.orEmpty())
        // The span end is title?.length ?: 0, which matches the orEmpty string, so a null title
        // gets a zero-length span.
        ssbTitle.setSpan(ForegroundColorSpan(colorTopic), 0, title?.length ?: 0, 0)

        val feedChannel = blockContent?.feedChannel
        if (feedChannel != null && feedChannel.name.isNotEmpty()) {
            val ssbPreposition = SpannableString(feedChannel.preposition)
            ssbPreposition.setSpan(ForegroundColorSpan(colorTopic), 0, feedChannel.preposition.length, 0)

            val ssbName = SpannableString(feedChannel.name)
            ssbName.setSpan(ForegroundColorSpan(colorTopic), 0, feedChannel.name.length, 0)

            textView.text = TextUtils.concat(ssbTitle, " ", ssbPreposition, " ", ssbName)
        } else {
            textView.text = ssbTitle
        }
    }

    /**
     * Clears the container, adds the buttons drawn with a FooterToolbarLabel and then shows the
     * footer block.
     */
    fun addFooterBlockActions(actions: List<*>, footerContainer: ViewGroup) {
        cleanActionsContainer(footerContainer)
        addFooterBlockAppScriptActions(initFooterToolbarLabel(footerContainer.context), actions, footerContainer)
        showFooterBlock()
    }

    /**
     * The !! throws for a null context. The label is recolored only when the contrast appearance
     * is not the default.
     */
    fun initFooterToolbarLabel(context: Context?): FooterToolbarLabel {
        return FooterToolbarLabel(context!!).apply {
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
            }
        }
    }

    /**
     * Footer block buttons report their results to the left action listener.
     */
    fun addFooterBlockAppScriptActions(
        footerToolbarText: FooterToolbarText?,
        actions: List<*>,
        footerContainer: ViewGroup?
    ) {
        addAppScriptActions(
            actions, footerContainer,
            mBlockLeftActionListener, footerToolbarText
        )
    }

    /**
     * Visibility is decided from the list before the container is cleared and filled. Each button
     * is drawn with a FooterToolbarAction.
     */
    fun addLeftActions(actions: List<*>) {
        showOrHideActionContainer(actions, viewHolder.mLeftActions)
        cleanActionsContainer(viewHolder.mLeftActions)
        addLeftAppScriptActions(actions, viewHolder.mLeftActions, FooterToolbarAction(viewHolder.mLeftActions.context))
    }

    /**
     * Same steps as addLeftActions, but on the right container, with results going to the right
     * action listener.
     */
    fun addRightActions(actions: List<*>) {
        showOrHideActionContainer(actions, viewHolder.mRightActions)
        cleanActionsContainer(viewHolder.mRightActions)
        addRightAppScriptActions(actions, viewHolder.mRightActions, FooterToolbarAction(viewHolder.mRightActions.context))
    }

    fun addLeftAppScriptActions(
        actions: List<*>, actionsContainer: ViewGroup?,
        footerToolbarText: FooterToolbarText?
    ) {
        addAppScriptActions(
            actions, actionsContainer,
            mBlockLeftActionListener, footerToolbarText
        )
    }

    fun addRightAppScriptActions(
        actions: List<*>, actionsContainer: ViewGroup?,
        footerToolbarText: FooterToolbarText?
    ) {
        addAppScriptActions(
            actions, actionsContainer,
            mBlockRightActionListener, footerToolbarText
        )
    }

    /**
     * Each raw entry is converted to an AppScriptButton with Jackson's convertValue and then
     * appended through addAction. The holder and blockInfo are passed along so the result listener
     * can find the entry again. An empty list adds nothing.
     */
    fun addAppScriptActions(
        actions: List<*>, actionsContainer: ViewGroup?,
        actionListener: AppScriptButtonClickListener.OnResult?, footerToolbarText: FooterToolbarText?
    ) {
        if (isActionListEmpty(actions)) {
            return
        }
        for (actionInfo in actions) {
            // convertValue throws IllegalArgumentException when an entry cannot be mapped to
            // AppScriptButton.
            objectMapper.convertValue(actionInfo, AppScriptButton::class.java)
                .addAction(actionsContainer, viewHolder, blockInfo, actionListener, footerToolbarText)
        }
    }

    fun showFooterBlock() {
        viewHolder.llFooterBlock.visibility = View.VISIBLE
    }

    fun hideFooterBlock() {
        viewHolder.llFooterBlock.visibility = View.GONE
    }

    fun showFooterBlockLineSeparator() {
        viewHolder.footerBlockLineSeparatorView.visibility = View.VISIBLE
    }

    fun hideFooterBlockLineSeparator() {
        viewHolder.footerBlockLineSeparatorView.visibility = View.GONE
    }

    /**
     * The padding for visible actions is used only when left or right actions are visible and
     * llInnerBlocks is not visible. Every other combination gets the padding for no actions. Left,
     * top and right padding are always set to 0.
     */
    fun applyBottomPadding() {
        val leftActionsVisible: Boolean = viewHolder.mLeftActions.visibility == View.VISIBLE
        val rightActionsVisible: Boolean = viewHolder.mRightActions.visibility == View.VISIBLE
        val innerBlockPresent = viewHolder.llInnerBlocks.visibility != View.VISIBLE
        // The cast requires the left actions container to be a direct child of a MainLayout.
        val mainLayout = viewHolder.mLeftActions.parent as MainLayout
        if (leftActionsVisible || rightActionsVisible) {
            if (innerBlockPresent) {
                mainLayout.setPadding(0, 0, 0, getBottomPadding(true))
                return
            }
        }
        mainLayout.setPadding(0, 0, 0, getBottomPadding(false))
    }

    /**
     * A null or empty list hides the parent and returns before its children are removed. For each
     * attachment, a row is inflated and styled for contrast mode. The icon is loaded or hidden,
     * and the title is set only when it is not empty. The subtitle is set or its view hidden, and
     * a tap listener is added when an action exists.
     */
    fun addAttachments(parent: ViewGroup, attachments: List<FeedAttachment>?) {
        if (attachments == null || attachments.isEmpty()) {
            parent.visibility = View.GONE
            return
        }
        parent.visibility = View.VISIBLE
        parent.removeAllViews()

        for (feedAttachment in attachments) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params. It is added at the end of the loop.
            val attachmentLayout = LayoutInflater.from(parent.context).inflate(2131624160, parent, false) as ViewGroup

            styleAttachmentForContrastMode(attachmentLayout)

            val ivIcon = attachmentLayout.findViewById<ImageView>(R.id.ivIcon)
            val iconUrl = feedAttachment.iconUrl
            if (!TextUtils.isEmpty(iconUrl)) {
                ivIcon.visibility = View.VISIBLE
                ImageLoader.load(iconUrl, ivIcon, object : ImageLoader.LoadingListener {
                    override fun onLoadingComplete(resource: Drawable) {
                        ivIcon.setImageDrawable(resource)
                    }
                })
            } else {
                ivIcon.setImageDrawable(null)
                ivIcon.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(feedAttachment.title)) {
                val tvTitle = attachmentLayout.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = feedAttachment.title
                tvTitle.contentDescription = "feed attachment" + feedAttachment.title
            }

            if (!TextUtils.isEmpty(feedAttachment.subtitle)) {
                (attachmentLayout.findViewById<View>(R.id.tvDescription) as TextView).text = feedAttachment.subtitle
            } else {
                attachmentLayout.findViewById<View>(R.id.tvDescription).visibility = View.GONE
            }

            if (feedAttachment.action != null) {
                attachmentLayout.setOnClickListener {
                    try {
                        // Any exception from running the attachment's app script is sent to
                        // ErrorReporter instead of crashing the click.
                        DatadogUserInfoProvider.appScriptsExecutor
                            .executeAppScript(feedAttachment.action)
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                    }
                }
            }

            parent.addView(attachmentLayout)
        }
    }

    /**
     * Does nothing in the default appearance. Otherwise the wrapping layout gets Background3, a
     * RoundedLayout also gets a Foreground2 stroke, and the title gets Foreground1. The lookups
     * are null-safe, so a row missing one of these views skips that step.
     */
    private fun styleAttachmentForContrastMode(attachmentLayout: ViewGroup) {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }

        val wrappingLayout = attachmentLayout.findViewById<View>(R.id.wrappingLayout)

        wrappingLayout?.also {
            it.setBackgroundColor(contrastModeHelper.colorOr(ContrastModeColor.Background3))

            (it as? RoundedLayout)?.also { roundedLayout ->
                roundedLayout.setStrokeColor(ColorStateList.valueOf(contrastModeHelper.colorOr(ContrastModeColor.Foreground2)))
            }
        }

        attachmentLayout.findViewById<TextView>(R.id.tvTitle)?.also {
            it.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
        }
    }

    /**
     * Does nothing without a menu. The Dark appearance wraps the context in DarkPopupTheme so the
     * popup matches the dark colors. Items are added by title, and clicks are matched back to
     * actions by label.
     */
    fun showContextualMenu(view: View, feedContextualMenu: FeedContextualMenu?) {
        if (feedContextualMenu == null) return

        val needNightMode = contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark

        val context = if (needNightMode) ContextThemeWrapper(view.context, R.style.DarkPopupTheme) else view.context

        val popupMenu = PopupMenu(context, view)
        addContextualMenuItems(popupMenu, feedContextualMenu.actions)
        popupMenu.setOnMenuItemClickListener(getContextualMenuItemClickListener(feedContextualMenu.actions))
        popupMenu.show()
    }

    fun addContextualMenuItems(popupMenu: PopupMenu, feedContextualMenuActions: List<FeedContextualMenuAction>) {
        // The first destructuring component becomes the item title. The click listener finds the
        // action whose label equals menuItem.title, so that component must give the same text as
        // label.
        feedContextualMenuActions.forEach { (title) ->
            popupMenu.menu.add(title)
        }
    }

    /**
     * first throws NoSuchElementException when no label matches the tapped title. With duplicate
     * labels, the earliest action wins. The listener always returns false, reporting the click as
     * not handled.
     */
    fun getContextualMenuItemClickListener(feedContextualMenuActions: List<FeedContextualMenuAction>?): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener { menuItem: MenuItem ->
            feedContextualMenuActions?.let { menuActions ->
                val feedContextualMenuActionToRun =
                    menuActions.first { it.label == menuItem.title }
                runContextualMenuAppScript(feedContextualMenuActionToRun)
            }
            false
        }
    }

    /**
     * Builds an AppScriptInfo from the action's path and params. Any exception from the executor
     * is sent to ErrorReporter instead of being thrown.
     */
    fun runContextualMenuAppScript(feedContextualMenuAction: FeedContextualMenuAction) {
        val appScript = AppScriptInfo.fromPathAndParams(
            feedContextualMenuAction.path,
            feedContextualMenuAction.params
        )

        try {
            DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(appScript)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Uses this order: Foreground1 in a non-default contrast appearance, then the theme's
     * text_color_topic parsed with a fallback, then a fixed default after
     * ThemeDefaults.ensureLoaded. The !! throws when neither the theme value nor the fallback
     * parses.
     */
    fun getTextTopicColor(): Int {
        return if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            contrastModeHelper.colorOr(ContrastModeColor.Foreground1)
        } else if (hasTextColor()) {
            parseColor(blockData.blockTheme.get(THEME_TEXT_COLOR_TOPIC_KEY).asText(), DEFAULT_BLACK_TEXT_COLOR)!!
        } else {
            ThemeDefaults.ensureLoaded()
            -15461356
        }
    }

    /**
     * Open so that a subclass can decide whether the theme's topic color applies.
     */
    open fun hasTextColor(): Boolean {
        return blockData.blockTheme.has(THEME_TEXT_COLOR_TOPIC_KEY)
    }

    private fun getAttachmentBackgroundColor(mainColor: Int): Int {
        return Color.argb(20, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
    }

    companion object {
        /**
         * The key looked up in blockData.blockTheme for the color of the title line.
         */
        const val THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic"
        private const val VIEW_TAG_LOAD_PREVIOUS_BLOCKS = "LoadPreviousBlocks"
        const val I18N_FEED_TEXT_EXPAND = "feed.text_expand"
        const val DEFAULT_BLACK_TEXT_COLOR = ""
        /**
         * The number of characters placeText keeps before adding "..." and showing the show-more
         * button.
         */
        const val ELLIPSIZE_MAX_CHARS = 200

        /**
         * One mapper shared by all creators, used to convert raw action entries into
         * AppScriptButton.
         */
        val objectMapper: ObjectMapper = ObjectMapperFactory.getMapper()

        // Updates the left action button of a block once its app script returned the changed action
        protected var mBlockLeftActionListener: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            // Returns without change when the returned action has neither an icon URL nor a label.
            // Otherwise it finds the first left action with the same order and replaces it in the
            // stored data. It then posts an update to the child at the same index in mLeftActions,
            // which assumes the children are in the same order as leftActions.
            override fun onSuccess(
                viewHolder: BlockCreator.BlockViewHolder?,
                action: AppScriptButton,
                blockInfo: BlockInfo<*, *>?,
                actions: List<AppScriptButton>
            ) {
                if (action == null || (action.iconUrl == null && action.label == null)) return

                // The cast throws ClassCastException unless the block info is an
                // AdjustableSizeBlockInfo.
                val info = blockInfo as AdjustableSizeBlockInfo
                val leftActions = info.embeddedBlockData.actions.leftActions
                for (index in 0 until leftActions.size) {
                    if (objectMapper.convertValue(leftActions[index], AppScriptButton::class.java).order == action.order) {
                        info.embeddedBlockData.actions.leftActions[index] = action
                        val holder = viewHolder as FeedViewHolder
                        // The icon and label are updated in a posted task on the block view. An
                        // empty icon URL or label hides that part.
                        holder.getBlockView().post {
                            val actionIcon = holder.mLeftActions.getChildAt(index).findViewById<ImageView>(R.id.ivActionIcon)
                            if (!TextUtils.isEmpty(action.iconUrl)) {
                                actionIcon.visibility = View.VISIBLE
                                ImageLoader.load(action.iconUrl, actionIcon, null)
                            } else {
                                actionIcon.visibility = View.GONE
                            }
                            val actionLabel = holder.mLeftActions.getChildAt(index).findViewById<TextView>(R.id.tvActionLabel)
                            if (!TextUtils.isEmpty(action.label)) {
                                actionLabel.text = action.label
                                actionLabel.visibility = View.VISIBLE
                            } else {
                                actionLabel.visibility = View.GONE
                            }
                        }
                        return
                    }
                }
            }

            // Errors from left-action app scripts are dropped without logging.
            override fun onError(error: Throwable, viewHolder: BlockCreator.BlockViewHolder?, blockContent: BlockInfo<*, *>?) {}
        }

        // Updates the right action button of a block once its app script returned the changed action
        protected var mBlockRightActionListener: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            // Mirrors the left listener for the right actions. It matches by order in
            // rightActions, replaces the stored entry and updates the child at the same index in
            // mRightActions.
            override fun onSuccess(
                viewHolder: BlockCreator.BlockViewHolder?,
                action: AppScriptButton,
                blockInfo: BlockInfo<*, *>?,
                actions: List<AppScriptButton>
            ) {
                if (action == null || (action.iconUrl == null && action.label == null)) return

                // The cast throws ClassCastException unless the block info is an
                // AdjustableSizeBlockInfo.
                val info = blockInfo as AdjustableSizeBlockInfo
                val rightActions = info.embeddedBlockData.actions.rightActions
                for (index in 0 until rightActions.size) {
                    if (objectMapper.convertValue(rightActions[index], AppScriptButton::class.java).order == action.order) {
                        info.embeddedBlockData.actions.rightActions[index] = action
                        val holder = viewHolder as FeedViewHolder
                        // As on the left, a posted task shows or hides the icon and label
                        // depending on whether each is empty.
                        holder.getBlockView().post {
                            val actionIcon = holder.mRightActions.getChildAt(index).findViewById<ImageView>(R.id.ivActionIcon)
                            if (!TextUtils.isEmpty(action.iconUrl)) {
                                actionIcon.visibility = View.VISIBLE
                                ImageLoader.load(action.iconUrl, actionIcon, null)
                            } else {
                                actionIcon.visibility = View.GONE
                            }
                            val actionLabel = holder.mRightActions.getChildAt(index).findViewById<TextView>(R.id.tvActionLabel)
                            if (!TextUtils.isEmpty(action.label)) {
                                actionLabel.text = action.label
                                actionLabel.visibility = View.VISIBLE
                            } else {
                                actionLabel.visibility = View.GONE
                            }
                        }
                        return
                    }
                }
            }

            // Errors from right-action app scripts are dropped without logging.
            override fun onError(error: Throwable, viewHolder: BlockCreator.BlockViewHolder?, blockContent: BlockInfo<*, *>?) {}
        }
    }
}
