/*
 * On each signal, stores a video breakout id on the controller and marks the breakout joined; when
 * breakout is enabled, it also adds the VIDEO_BREAKOUT item.
 */
package o

class VideoBreakoutSignalListener(private val controller: VideoBreakoutController, signalScope: String, signalName: String) : SignalHub.Listener(signalScope, signalName) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        // A missing or non-String id stops here and leaves the controller untouched.
        val s = signal["video_breakout_id"] as? String ?: return
        controller.setVideoBreakoutId(s)
        controller.breakoutJoined.update(true)

        if (!controller.isBreakoutEnabled()) return

        val items = controller.items
        items.update(items.current() + BreakoutItem.Type.VIDEO_BREAKOUT)
    }
}
