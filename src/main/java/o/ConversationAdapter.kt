/*
 * Adapts ParticipantItem values to a RecyclerView grid of half-width cells in which the first
 * item, and sometimes the last, fills a whole row. Attaching installs a span lookup and a scroll
 * listener and schedules a visibility check. That check runs again when scrolling goes idle or the
 * list changes, and it gates and triggers binding of the holders on screen. Holders take their
 * participant's name, video and mic state and receive later changes through the ChildScope.Binding
 * callbacks. Detaching or recycling a holder clears its video container and unbinds it from
 * childScope.
 */
package o

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowVideoCallSingleBinding
import com.prirero.reraa17.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows participants in a two-column grid. Holders only bind once isReady is set, which happens
 * after scrolling settles, the adapter is attached or the list changes.
 */
internal class ConversationAdapter private constructor(
    private val viewScope: ViewScope,
    private val childScope: ChildScope
) : ListAdapter<ParticipantItem, ConversationAdapter.ParticipantViewHolder>(ParticipantDiffCallback()) {

    /**
     * Held only between attach and detach, so the scroll listener and posted checks can reach the
     * grid.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Only updateVisibleItems sets this to true, and only when the first fully visible position is
     * 0 or above. Detaching resets it to false.
     */
    val isReady = AtomicBoolean(false)

    private val emptyTitle = Injector.translations().getString("conversation_nav.details.you")

    constructor(viewScope: ViewScope): this(viewScope, Injector.childScope())

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            DebugLogger.log("state: $newState")
            // 0 is RecyclerView's idle state, so binding waits until a scroll or fling has
            // stopped.
            if (newState == 0)
                updateVisibleItems()
        }
    }

    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Position 0 always fills the row. Any other position fills it only if
            // isFullSpanPosition holds for the position before it, which in practice picks out the
            // last item.
            return when (position) {
                0 -> 2
                else -> if (isFullSpanPosition(position - 1)) 2 else 1
            }
        }
    }

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        holder.participant = getItem(position)
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_video_call_single, parent, false)
        view.layoutParams.width = parent.width/2
        return ParticipantViewHolder(view).apply {
            val layoutParams = binding.videoContainer.layoutParams
            // When the container's params are of this type, this field is set to half the parent's
            // height inside its padding, minus one dp in pixels. For example, a 1000px parent with
            // 20px padding on each side at density 2 gives 480 - 2 = 478.
            if (layoutParams is PointerEventPass.write) {
                layoutParams.getDefaultViewModelProviderFactory =
                    (parent.height - parent.paddingBottom - parent.paddingTop)/2 -
                        (Resources.getSystem().displayMetrics.density * 1f).toInt()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Derived from the id's hash, so the same participant keeps the same stable id when the
        // list is replaced.
        return getItem(position).id.hashCode().toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        (recyclerView.layoutManager as? GridLayoutManager)?.setSpanSizeLookup(spanSizeLookup)
        this.recyclerView?.addOnScrollListener(scrollListener)
        // Posted so the check runs after the current layout work, when the layout manager can
        // report visible positions.
        recyclerView.post { updateVisibleItems() }
    }

    override fun onCurrentListChanged(previousList: List<ParticipantItem>, currentList: List<ParticipantItem>) {
        super.onCurrentListChanged(previousList, currentList)
        recyclerView?.post { updateVisibleItems() }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.setSpanSizeLookup(null)
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = null
        // After reattaching, nothing binds until the visible items are checked again.
        isReady.set(false)
    }

    override fun onViewDetachedFromWindow(holder: ParticipantViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Because the container is cleared here and in onViewRecycled, a holder that leaves the
        // window or is reused starts with no video view and is no longer bound in childScope.
        holder.binding.videoContainer.removeAllViews()
        childScope.unbind(holder)
    }

    override fun onViewRecycled(holder: ParticipantViewHolder) {
        super.onViewRecycled(holder)
        holder.binding.videoContainer.removeAllViews()
        childScope.unbind(holder)
    }

    private fun updateVisibleItems() {
        val view = recyclerView ?: return
        val manager = view.layoutManager as? GridLayoutManager ?: return
        // first counts only fully visible items, while last includes partly visible ones, so the
        // loop covers every holder showing on screen.
        val first = manager.findFirstCompletelyVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        DebugLogger.log("first: $first, last: $last")
        // While no item is fully visible, first is -1, so isReady stays false and nothing binds.
        isReady.set(first >= 0)
        if (isReady.get()) {
            DebugLogger.log("binding")
            for (position in first..last) {
                try {
                    (view.findViewHolderForAdapterPosition(position) as? ParticipantViewHolder)?.bind()
                } catch (e: Exception) {
                    // a holder that fails to bind does not stop the others
                }
            }
        }
    }

    // true when the position is a multiple of four and the next item is the last one
    private fun isFullSpanPosition(position: Int): Boolean {
        // With 6 items, position 4 passes since 4 % 4 == 0 and 6 - 5 == 1, so position 5 spans
        // both columns. With 4 items, position 2 fails the modulo and the last item stays half
        // width.
        return itemCount != 0 && position % 4 == 0 && itemCount - (position + 1) == 1
    }

    inner class ParticipantViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view), ChildScope.Binding {
        var participant: ParticipantItem? = null
        val binding = RowVideoCallSingleBinding.bind(view)

        fun bind() {
            if (!isReady.get()) return
            itemView.setOnClickListener { viewScope.clickHandler.onParticipantClick() }
            participant?.apply {
                childScope.unbind(this@ParticipantViewHolder)
                // Remote participants show their display name, while the local one shows the
                // translated label held in emptyTitle.
                binding.name.text = if (isRemote) displayName else emptyTitle
                attachVideo(binding.videoContainer)
                media.observe(this@ParticipantViewHolder, streamId)
                updateIndicators()
            }

        }

        override fun setMicEnabled(active: Boolean) {
            // A resource id of 0 leaves no start drawable. Muting also hides the active indicator
            // through setActiveAlpha.
            val mutedIcon = if (active) 0 else {
                setActiveAlpha(0f)
                R.drawable.ic_mic_off_mini
            }
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(mutedIcon,0,0,0)
        }

        private fun ParticipantItem.updateIndicators() {
            val iconResId = if (isAudioEnabled()) 0 else {
                setActiveAlpha(0f)
                R.drawable.ic_mic_off_mini
            }
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
            val icon = !isVideoEnabled()
            binding.shortName.setVisibleOrGone(icon)
            binding.shortName.text = initials
        }

        override fun setActiveAlpha(alpha: Float) {
            binding.active.setVisibleOrGone(alpha != 0f)
        }

        override fun setVideoVisible(visible: Boolean) {
            binding.shortName.setVisibleOrGone(!visible)
        }
    }

    class ParticipantDiffCallback : DiffUtil.ItemCallback<ParticipantItem>() {
        override fun areItemsTheSame(old: ParticipantItem, new: ParticipantItem): Boolean {
            // Items match only when they are equal as a whole, while contents are compared by
            // displayState(), so an unchanged display state avoids a rebind.
            return old == new
        }

        override fun areContentsTheSame(old: ParticipantItem, new: ParticipantItem): Boolean {
            return old.displayState() == new.displayState()
        }
    }
}
