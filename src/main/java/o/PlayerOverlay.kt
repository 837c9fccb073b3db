/*
 * Hosts an ExoPlayer PlayerView inside this frame layout and ties it to a PlayerController.
 * setController moves the player, one cue listener and this view's entry in the controller's
 * bindings from the old controller to the new one. The overriding callbacks then update the mute
 * button, the buffering indicator and the set of controls. Clicks and controller visibility
 * changes go out to the controller or to the GestureCallbacks set by setListener, and subtitle
 * cues are re-aligned before display.
 */
package o

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.SubtitleView
import com.prirero.reraa17.R

class PlayerOverlay public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : o.ControlsFrameLayout(context, attrs, defStyleAttr), o.PlayerBindable {
    private var callbacks: o.GestureCallbacks? = null
    @JvmField
    var controller: o.PlayerController? = null
    /**
     * Kept as one instance so setController can remove exactly the listener it added earlier.
     */
    private val playerListener: Player.Listener = CueListener(this)
    private val playerView: PlayerView = PlayerView(context, attrs, defStyleAttr)
    
    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height taken from the
        // content.
        val layoutParams: o.ControlsFrameLayout.ControlsLayoutParams = o.ControlsFrameLayout.ControlsLayoutParams(-1, -2)
        layoutParams.gravity = 0
        layoutParams.topAnchor = 0
        addView(playerView, layoutParams)
        // 0 is View.VISIBLE; the call is skipped while no callbacks have been set.
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            callbacks?.onControlsVisibilityChanged(visibility == 0)
        })
    }
    
    /**
     * These lookups run after the init block above has created and added playerView, because
     * Kotlin runs initializers in declaration order; each is null when the layout lacks that id.
     */
    private val controlsContainer: o.ControlsFrameLayout? = playerView.findViewById(R.id.controls_container)
    private val playButton: ImageButton? = controlsContainer?.findViewById(R.id.exo_play)
    private val pauseButton: ImageButton? = controlsContainer?.findViewById(R.id.exo_pause)
    private val positionView: TextView? = controlsContainer?.findViewById(R.id.exo_position)
    private val durationView: TextView? = controlsContainer?.findViewById(R.id.exo_duration)
    private val progressView: View? = controlsContainer?.findViewById(R.id.exo_progress)
    private val bufferingView: View? = controlsContainer?.findViewById(R.id.exo_buffering)
    @JvmField
    val fullscreenButton: ImageButton? = playerView.findViewById(R.id.controls_fullscreen_button)
    @JvmField
    val subtitleButton: ImageButton? = playerView.findViewById(R.id.controls_subtitles_button)
    private val muteButton: ImageButton? = playerView.findViewById(R.id.exo_mute)
    private val subtitleView: SubtitleView? = playerView.findViewById(R.id.exo_subtitles)
    /**
     * Must stay below the button declarations so the listeners attach to views that have already
     * been found.
     */
    init {
        fullscreenButton?.setOnClickListener(o.FullscreenClickListener(this))
        subtitleButton?.setOnClickListener(o.ClickDelegate(this))
        // The selected state mirrors the mute state, so a click asks for the opposite; nothing
        // happens without a controller.
        muteButton?.setOnClickListener { view ->
            controller?.setMuted(!view.isSelected)
        }
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }
    
    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }
    
    public constructor(context: Context) : this(context, null) {
    }
    
    fun setController(controller: o.PlayerController?) {
        // Detaches from the old player before playerView.player is replaced, or the old player
        // would keep delivering cues here.
        playerView.player?.removeListener(playerListener)
        val previous: o.PlayerController? = this.controller
        // Dropping this overlay from the previous controller first means passing the same
        // controller again leaves one entry.
        if (previous != null) {
            previous.bindings.remove(this)
        }
        this.controller = controller
        // A null controller clears the player, and no listener or binding is added.
        playerView.player = controller?.player
        playerView.player?.addListener(playerListener)
        val current: o.PlayerController? = this.controller
        if (current != null) {
            current.bindings.add(this)
            // Syncs the mute button with the new player's volume: it is selected only at exactly
            // 0f.
            muteButton?.isSelected = (current.player.volume == 0f)
        }
    }
    
    public override fun setVisibility(visibility: Int) {
        // Mirrored onto playerView so hiding the overlay also hides the player surface and its
        // controls.
        super.setVisibility(visibility)
        playerView.visibility = visibility
    }
    
    override fun onMutedStateChanged(muted: Boolean) {
        muteButton?.isSelected = muted
    }
    
    override fun onLoadingChanged(loading: Boolean) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden spinner takes no space.
        bufferingView?.visibility = if (loading) 0 else 8
    }
    
    /**
     * Once a frame is drawn for an attached controller, removes the play, pause, time, progress
     * and buffering views from the controls container; nothing in this class adds them back.
     */
    override fun onRenderedFirstFrame() {
        val controller: o.PlayerController? = this.controller
        if (controller != null && controller.isAttached()) {
            controlsContainer?.removeView(playButton)
            controlsContainer?.removeView(pauseButton)
            controlsContainer?.removeView(positionView)
            controlsContainer?.removeView(progressView)
            controlsContainer?.removeView(durationView)
            controlsContainer?.removeView(bufferingView)
        }
    }
    
    override fun onMetaData(p0: MutableMap<*, *>) {
    }
    
    override fun sendStatistics(sender: String?, eventName: String?, unexpectedEventName: String?, data: String?, stackInfo: String?, position: String?, positionInGroup: Int, positionInTag: Int, extra: Long, uniqueId: String?) {
    }
    
    override fun onSubtitlesTracksInfoChanged(subtitleLanguages: MutableList<String>) {
    }
    
    fun setShowSubtitles(show: Boolean) {
        // The subtitle view and the caption icon switch together.
        subtitleView?.visibility = if (show) 0 else 8
        subtitleButton?.setImageResource(if (show) R.drawable.ic_caption_on else R.drawable.ic_caption_off)
    }
    
    fun setResizeModeToZoom() {
        // 4 is ExoPlayer's RESIZE_MODE_ZOOM, which fills the view and crops the video to keep its
        // aspect ratio.
        playerView.resizeMode = 4
    }
    
    fun setShowControls(flag: Boolean) {
        playerView.useController = flag
    }
    
    fun setListener(listener: o.GestureCallbacks?) {
        callbacks = listener
    }
    
    /**
     * buildUpon makes copies, so the player's own Cue objects stay unchanged; the cues are dropped
     * when the layout had no subtitle view.
     */
    class CueListener internal constructor(private val overlay: o.PlayerOverlay) : Player.Listener {
        override fun onCues(cues: MutableList<Cue>) {
            super.onCues(cues)
            val subtitleView: SubtitleView? = overlay.subtitleView
            if (subtitleView != null) {
                // every cue is shown centred
                val centeredCues: List<Cue> = cues.map { cue ->
                    val builder: Cue.Builder = cue.buildUpon()
                    builder.setTextAlignment(Layout.Alignment.ALIGN_CENTER)
                    builder.build()
                }
                subtitleView.setCues(centeredCues)
            }
        }
        
    }
    
    /**
     * Lets code outside the class reach the private callbacks; both methods do nothing when no
     * listener is set.
     */
    companion object {
        @JvmStatic
        fun notifyShown(overlay: o.PlayerOverlay) {
            overlay.callbacks?.onShown()
        }
        
        @JvmStatic
        fun notifyHidden(overlay: o.PlayerOverlay) {
            overlay.callbacks?.onHidden()
        }
        
    }
    
}
