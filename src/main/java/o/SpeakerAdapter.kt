/*
 * Feeds a RecyclerView one full-size item that shows call speakers: a top tile for the first
 * unpinned speaker and a main tile picked by who is speaking, who is pinned, or a rotating choice.
 * setSpeakers replaces the list and asks for item 0 to rebind; onBindViewHolder and the scroll
 * listener both go through SpeakerViewHolder.bind, which lays out the tiles and, with three or
 * more speakers, starts a repeating refresh coroutine kept in refreshJob. The shared
 * isScrolledToTop flag gates binding and is written by the scroll listener, setSpeakers and
 * detach.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowVideoCallActiveSpeakerBinding
import com.prirero.reraa17.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpeakerAdapter private constructor(
        private val scope: SpeakerScope,
        internal val speakerState: SpeakerStateMonitor,
        internal val resources: ResourceProvider,
        internal val coroutineScope: CoroutineScope,
        val dispatcher: CoroutineDispatcher
) : RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder>() {

    /**
     * Fills every collaborator from ServiceLocator; dispatcher is used only for the 3-second wait
     * in scheduleRefresh.
     */
    constructor(scope: SpeakerScope) : this(
            scope = scope,
            speakerState = ServiceLocator.speakerStateMonitor(),
            resources = ServiceLocator.resources(),
            coroutineScope = ServiceLocator.coroutineScope,
            dispatcher = Dispatchers.IO
    )

    /**
     * Holds the latest refresh loop so bind, view detach and adapter detach can cancel it before a
     * new one starts.
     */
    private var refreshJob: Job? = null
    /**
     * The first unpinned speaker after the last setSpeakers call, or null if every speaker is
     * pinned or the list is empty.
     */
    private var activeSpeaker: Speaker? = null
    /**
     * Atomic because it is read inside the refresh coroutine as well as from scroll and bind
     * callbacks.
     */
    val isScrolledToTop = AtomicBoolean(true)
    private val youLabel = ServiceLocator.resources().getString("conversation_nav.details.you")
    private val speakers = mutableListOf<Speaker>()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            DebugLog.log("state: $newState")

            // With only one item, the first completely visible position is 0 when the whole item
            // shows and NO_POSITION (-1) otherwise, so a partly scrolled item sets the flag to
            // false.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                (recyclerView.layoutManager as? GridLayoutManager)?.let {
                    val firstVisiblePosition = it.findFirstCompletelyVisibleItemPosition()
                    isScrolledToTop.set(firstVisiblePosition == 0)
                    DebugLog.log("first: $firstVisiblePosition")

                    // Rebind the first fully visible holder once scrolling stops
                    try {
                        (recyclerView.findViewHolderForLayoutPosition(firstVisiblePosition) as? SpeakerViewHolder)?.bind()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    init {
        setHasStableIds(true)
    }

    fun setSpeakers(list: List<Speaker>) {
        speakers.clear()
        speakers.addAll(list)
        // For example, [pinned A, B, C] makes B the active speaker; [pinned A] leaves it null.
        activeSpeaker = speakers.firstOrNull { !it.isPinned }

        // A list of two or fewer cannot start the refresh loop, so binding is re-enabled even if
        // the view was not at the top.
        if (speakers.size <= 2) {
            isScrolledToTop.set(true)
        }
        // Position 0 is the only item, so this triggers onBindViewHolder and a full rebind.
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_video_call_active_speaker, parent, false)
        // The item fills the parent; for example, a parent 1000 px tall with 20 px top and 30 px
        // bottom padding gives an item 950 px tall.
        itemView.layoutParams.width = parent.width
        itemView.layoutParams.height = parent.height - parent.paddingTop - parent.paddingBottom
        return SpeakerViewHolder(itemView)
    }

    override fun onViewDetachedFromWindow(holder: SpeakerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops the refresh loop so it does not keep rebinding a view that is off screen.
        refreshJob?.cancel()
        holder.resetListeners()
    }

    override fun getItemCount(): Int = 1

    /**
     * With stable IDs on and a single item, this one constant is the only ID the adapter ever
     * reports.
     */
    override fun getItemId(position: Int): Long = -758367951L

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        // Clearing the flag makes bind return early and keeps scheduleRefresh from relaunching
        // until the list is idle at the top again or setSpeakers gets two or fewer speakers.
        isScrolledToTop.set(false)
        refreshJob?.cancel()
    }

    inner class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val binding = RowVideoCallActiveSpeakerBinding.bind(itemView)
        private val topListener = object : SpeakerStateMonitor.Listener {
            override fun onNameChanged(isMicOn: Boolean) {
                // When the mic goes off, the activity indicator is hidden whatever alpha arrived
                // earlier.
                if (!isMicOn) {
                    binding.topActive.setAlphaVisible(0f)
                }
                binding.topName.setMicDrawable(isMicOn)
            }

            override fun onAlphaChanged(alpha: Float) {
                binding.topActive.setAlphaVisible(alpha)
            }

            override fun onShortNameChanged(hide: Boolean) {
                binding.topShortName.setHiddenWhen(hide)
            }
        }

        private val mainListener = object : SpeakerStateMonitor.Listener {
            override fun onNameChanged(isMicOn: Boolean) {
                binding.mainName.setMicDrawable(isMicOn)
            }

            // The main tile has no activity indicator, so alpha updates are ignored here.
            override fun onAlphaChanged(alpha: Float) {
            }

            override fun onShortNameChanged(hide: Boolean) {
                binding.mainShortName.setHiddenWhen(hide)
            }
        }

        fun bind() {
            resetListeners()

            itemView.setOnClickListener { scope.callbacks.onActiveSpeakerClicked() }

            if (!isScrolledToTop.get()) {
                // Only rebind while the list is scrolled to the top
                return
            }

            // Cancels any running loop first so two refresh coroutines never bind the same holder.
            refreshJob?.cancel()
            resetListeners()

            binding.wrapTopContainer.setVisible(speakerState.isEmbedded || speakers.size > 1)
            binding.embeddedLabel.setVisible(speakerState.isEmbedded)
            binding.mainContainer.setVisible(!speakerState.isEmbedded)
            binding.mainShortName.setVisible(!speakerState.isEmbedded)
            binding.mainName.setVisible(!speakerState.isEmbedded)

            // Case order: embedded mode wins, then a speaking speaker, then the two-speaker
            // layout, then the three-or-more rotation, and last a lone active speaker; a single
            // pinned speaker binds nothing.
            val speaker = speakers.firstOrNull { it.isSpeaking() }
            val active = activeSpeaker
            when {
                speakerState.isEmbedded -> {
                    active?.also { bindTop(it) }
                    binding.embeddedLabel.text = resources.getString("video_calls.embedded.label")
                }
                speaker != null -> {
                    active?.also { bindTop(it) }
                    speaker.also {
                        onSpeakerShown()
                        bindMain(it)
                    }
                }
                speakers.size > 1 -> {
                    if (speakers.size == 2) {
                        active?.also { bindTop(it) }
                        // Requires a pinned speaker; with two speakers and none pinned, first
                        // throws NoSuchElementException.
                        speakers.first { it.isPinned }.also {
                            bindMain(it)
                            onSpeakerShown()
                        }
                    } else {
                        scheduleRefresh()
                    }
                }
                active != null -> {
                    bindMain(active)
                }
            }
        }

        private fun bindTop(speaker: Speaker) {
            speaker.attachTo(binding.topContainer, animate = true)
            binding.topName.text = if (speaker.isPinned) speaker.displayName else youLabel
            binding.topShortName.text = speaker.shortName
            speaker.bind(topListener)
            binding.topShortName.setHiddenWhen(speaker.hasVideo())
            binding.topName.setMicDrawable(speaker.isMicOn())
        }

        private fun bindMain(speaker: Speaker) {
            speaker.attachMain(binding.mainContainer)
            binding.mainName.text = if (speaker.isPinned) speaker.displayName else youLabel
            binding.mainShortName.text = speaker.shortName
            speaker.bind(mainListener)
            binding.mainShortName.setHiddenWhen(speaker.hasVideo())
            binding.mainName.setMicDrawable(speaker.isMicOn())
        }

        // Re-picks the main speaker every 3 seconds while the list stays at the top
        private fun scheduleRefresh() {
            resetListeners()

            if (isScrolledToTop.get()) {
                activeSpeaker?.also { bindTop(it) }
                refreshJob = coroutineScope.launch {
                    // Main pick: the first speaking speaker, else the first non-active speaker
                    // whose tile lists its own trackId as visible, else the first pinned one,
                    // which must exist.
                    val speaker = speakers.firstOrNull { it.isSpeaking() }
                        ?: speakers.firstOrNull { it != activeSpeaker && it.tile.visibleTrackIds.contains(it.trackId) }
                        ?: speakers.first { it.isPinned }
                    onSpeakerHidden()
                    onSpeakerShown()
                    bindMain(speaker)
                    withContext(dispatcher) {
                        delay(3_000L)
                    }
                    // Re-enters to rebind and relaunch; if the list has left the top, no new job
                    // starts and the loop ends.
                    scheduleRefresh()
                }
            }
        }

        /**
         * Removes both listeners from speakerState so a holder that is rebound or detached stops
         * receiving callbacks for the previous speakers.
         */
        internal fun resetListeners() {
            itemView.setOnClickListener(null)
            speakerState.removeListener(topListener)
            speakerState.removeListener(mainListener)
        }

        private fun View.setAlphaVisible(alpha: Float) {
            // Only zero hides; for example, alpha 0.4 shows the view as fully visible, since the
            // value itself is not applied.
            setShown(alpha != 0f)
        }

        private fun TextView.setMicDrawable(isMicOn: Boolean) {
            // Resource id 0 clears the start drawable, so only a muted mic shows the
            // ic_mic_off_mini icon.
            setCompoundDrawablesRelativeWithIntrinsicBounds(if (isMicOn) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0)
        }

        private fun View.setHiddenWhen(hide: Boolean) {
            setShown(!hide)
        }
    }

    companion object {
        @JvmStatic
        fun onSpeakerShown() {
        }

        @JvmStatic
        fun onSpeakerHidden() {
        }
    }
}
