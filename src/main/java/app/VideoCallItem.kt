/*
 * Models one call participant tile backed by a remote subscriber or, failing that, the local
 * publisher. Audio and video flags read the subscriber's stream first, then the publisher's
 * publish settings, then false. The key is a fixed screen-share string, else the user id when
 * subscribed, else fakeId.
 */
package app

import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import com.opentok.android.Publisher
import com.opentok.android.Stream
import com.opentok.android.Subscriber

data class VideoCallItem(
    internal val userId: String,
    val userName: String,
    val subscriber: Subscriber? = null,
    val coordinator: VideoCallCoordinator = VideoCallCoordinatorProvider.defaultCoordinator(),
    private val publisher: Publisher? = coordinator.publisherLazy.value,
    private val fakeId: Int = 0 // used as the key when there is no subscriber
) {
    val itemName = userName.formatName()
    val hasSubscriber = subscriber != null

    val isScreenShare: Boolean
        get() = Stream.StreamVideoType.StreamVideoTypeScreen == subscriber?.stream?.streamVideoType

    /**
     * Screen share is checked first, so a screen-share subscriber for user "a" keys as the fixed
     * string rather than "a".
     */
    fun key(): String =
        if (isScreenShare) "VideoCallCoordinator.SCREEN_SHARE" else if (hasSubscriber) userId else "$fakeId"

    val hasAudio: Boolean
        get() = subscriber?.stream?.hasAudio() ?: publisher?.publishAudio ?: false

    val hasVideo: Boolean
        get() = subscriber?.stream?.hasVideo() ?: publisher?.publishVideo ?: false

    // the z-order is reset before attaching the view and applied again afterwards
    fun setMediaOverlay(container: ViewGroup, mediaOverlay: Boolean = false) {
        try {
            // Returns without attaching anything when neither the subscriber nor the publisher
            // yields a view.
            val view: View = subscriber?.view ?: publisher?.view ?: return
            if (view is GLSurfaceView) {
                view.setZOrderMediaOverlay(false)
            }

            view.attachToGroup(container)
            if (view is GLSurfaceView) {
                view.setZOrderMediaOverlay(mediaOverlay)
            }
        } catch (e: Exception) {
            // Any exception from attaching or setting the z-order is logged here and not passed to
            // the caller.
            e.log()
        }
    }
}
