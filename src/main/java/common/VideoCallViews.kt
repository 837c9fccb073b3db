/*
 * View-side pieces of the call screen. The first page holds one tile, chosen by
 * ActiveSpeakerAdapter; the later pages show a two-by-two grid from VideoPageAdapter; both
 * adapters use VideoTileHolder. Both adapters receive the participant list built by the view
 * model. Each has an isOnScreen flag: a stream's view can have only one parent, so only the
 * adapter whose flag is true moves the view into its tile, and the other clears its container.
 * DotsIndicatorDecoration draws a dot for each page from the adapter's item count and the first
 * visible position.
 */
package common

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.R
import com.prirero.android.databinding.RowVideoCallSingleBinding
import o.TrHelper
import java.util.concurrent.atomic.AtomicBoolean

/** Shows the view, or hides it keeping its place (INVISIBLE). */
fun View.invisibleUnless(visible: Boolean) {
    // INVISIBLE, unlike GONE, keeps the view's space in the layout, so the tile's layout does not
    // shift.
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/** Opens the link in the app that handles it (the browser for web links). */
fun openUrl(url: String, context: Context) {
    // NEW_TASK is needed because the context may not be an Activity, and starting an activity from
    // another context requires it.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object ScreenLayout {
    /** A tall screen (18:9 or taller) has room for the call's list under the buttons. */
    @JvmStatic
    fun isFullHeight(): Boolean = Resources.getSystem().displayMetrics.let {
        // Compares the long side to twice the short side. For example, 1080×2160 gives 2160 ≥
        // 2160, which is true; 1080×1920 gives 1920 < 2160, which is false.
        maxOf(it.heightPixels, it.widthPixels) >= 2 * minOf(it.heightPixels, it.widthPixels)
    }
}

/** One participant's tile: video (while on screen), name or "you", initials without video, mic and speaking marks. */
class VideoTileHolder(view: View, private val viewModel: VideoCallViewModel) : RecyclerView.ViewHolder(view) {
    private val binding = RowVideoCallSingleBinding.bind(view)

    /**
     * The click listener, texts and marks are reset on every bind because holders are reused for
     * other participants.
     */
    fun bind(item: VideoParticipant, onScreen: Boolean) {
        itemView.setOnClickListener { viewModel.onTileClicked() }
        // Off screen, the container is emptied so the stream's view stays free for the adapter
        // that shows it.
        if (onScreen) item.attachVideo(binding.videoContainer) else binding.videoContainer.removeAllViews()
        // The local tile shows the translation of the "you" key instead of the camera's name.
        binding.name.text = if (item.isRemote) item.displayName else TrHelper.getInstance().translate("conversation_nav.details.you")
        // The mic-off icon is set at the start of the name only when audio is off; 0 clears it.
        binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.hasAudio()) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0)
        binding.shortName.text = item.initials
        // Initials appear only when the participant has no video.
        binding.shortName.invisibleUnless(!item.hasVideo())
        // The speaking mark needs both audio on and the stream id in the coordinator's speaking
        // set.
        binding.active.invisibleUnless(item.hasAudio() && item.session.activeStreamIds.contains(item.streamId))
    }

    companion object {
        fun create(parent: ViewGroup, viewModel: VideoCallViewModel, widthPart: Int, heightPart: Int): VideoTileHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video_call_single, parent, false)
            // Tiles split the parent's width and its height inside the vertical padding. For
            // example, with 2 and 2 each tile gets half the width and half the usable height.
            view.layoutParams.width = parent.width / widthPart
            view.layoutParams.height = (parent.height - parent.paddingTop - parent.paddingBottom) / heightPart
            return VideoTileHolder(view, viewModel)
        }
    }
}

/** The first page: one tile, the screen share, else who speaks, else a remote participant, else you. */
class ActiveSpeakerAdapter(private val viewModel: VideoCallViewModel) : RecyclerView.Adapter<VideoTileHolder>() {
    /**
     * Starts true: this page is shown first, so it attaches the video.
     */
    val isOnScreen = AtomicBoolean(true)
    private var speaker: VideoParticipant? = null

    init {
        setHasStableIds(true)
    }

    fun updateParticipants(list: List<VideoParticipant>) {
        // The choice falls through a fixed order: the first screen share, then the first remote
        // participant who is speaking, then the first remote participant, then the first item.
        // With the local tile listed first, the local camera is chosen only when no one else is in
        // the call.
        speaker = list.firstOrNull { it.isScreenShare() }
            ?: list.firstOrNull { it.isRemote && it.session.activeStreamIds.contains(it.streamId) }
            ?: list.firstOrNull { it.isRemote } ?: list.firstOrNull()
        // The single item is only rebound, so changing the speaker never inserts or removes a row.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoTileHolder.create(parent, viewModel, 1, 1)

    override fun onBindViewHolder(holder: VideoTileHolder, position: Int) {
        // Before the first updateParticipants call there is no speaker, and the tile is left
        // unbound.
        speaker?.let { holder.bind(it, isOnScreen.get()) }
    }

    /**
     * This page always holds exactly one tile, even when the list is empty.
     */
    override fun getItemCount() = 1

    /**
     * A fixed id keeps the single tile's identity across updates.
     */
    override fun getItemId(position: Int) = SPEAKER_ID

    private companion object {
        const val SPEAKER_ID = -758367951L
    }
}

/** The next pages: every participant's tile, four a page. */
class VideoPageAdapter(private val viewModel: VideoCallViewModel) :
    ListAdapter<VideoParticipant, VideoTileHolder>(object : DiffUtil.ItemCallback<VideoParticipant>() {
        /**
         * Tiles are matched by stream id, so a participant keeps its position across updates.
         */
        override fun areItemsTheSame(oldItem: VideoParticipant, newItem: VideoParticipant) = oldItem.streamId == newItem.streamId
        /**
         * Data-class equality compares every field, including the view and audio/video flags, so
         * any change rebinds the tile.
         */
        override fun areContentsTheSame(oldItem: VideoParticipant, newItem: VideoParticipant) = oldItem == newItem
    }) {
    // Starts false, so the grid does not take stream views until its page is shown.
    val isOnScreen = AtomicBoolean(false)

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoTileHolder.create(parent, viewModel, 2, 2)

    override fun onBindViewHolder(holder: VideoTileHolder, position: Int) = holder.bind(getItem(position), isOnScreen.get())

    // The id is derived from the stream id's hash; the local tile uses an empty id when its stream
    // is missing.
    override fun getItemId(position: Int) = getItem(position).streamId.hashCode().toLong()
}

/** A dot a page under the list (the speaker's page, then four tiles a page); the shown page's dot is filled. */
class DotsIndicatorDecoration : RecyclerView.ItemDecoration() {
    private val density = Resources.getSystem().displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter, nothing is drawn.
        val count = parent.adapter?.itemCount ?: return
        // The first page holds one item and each later page holds four. For example, 6 items give
        // 1 + (5+3)/4 = 3 pages, and 1 item gives 1, so no dots are drawn.
        val pages = 1 + (count - 1 + 3) / 4
        if (pages < 2) return
        val first = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // Position 0, or no visible item (-1), is page 0. For example, first = 5 gives 1 + 4/4 =
        // page 2.
        val current = if (first <= 0) 0 else 1 + (first - 1) / 4
        val radius = 3 * density
        val gap = 12 * density
        // The dots are centred; with 3 pages and a 12dp gap they sit at −12, 0 and +12 dp from the
        // middle.
        val startX = parent.width / 2f - (pages - 1) * gap / 2
        // The dots sit 24dp above the bottom padding.
        val y = parent.height - parent.paddingBottom - 2 * gap
        for (page in 0 until pages) {
            paint.style = if (page == current) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(startX + page * gap, y, radius, paint)
        }
    }
}
