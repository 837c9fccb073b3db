package common

import android.view.View
import android.view.ViewGroup
import o.initials

/** One tile of the call as shown now: the local camera or a remote stream. */
data class VideoParticipant(
    val session: VideoCallCoordinator,
    val streamId: String,
    val displayName: String,
    val isRemote: Boolean,
    private val audio: Boolean,
    private val video: Boolean,
    private val screenShare: Boolean,
    private val view: View?
) {
    val initials: String
        get() = displayName.initials()

    fun isScreenShare() = screenShare

    fun hasAudio() = audio

    fun hasVideo() = video

    /** Moves the stream's view into the container (a view has one parent). */
    fun attachVideo(container: ViewGroup) {
        val view = view ?: return
        if (view.parent === container) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }
}
