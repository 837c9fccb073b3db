/*
 * Forwards a subscriber's audio on/off events to the audio-level listener that the coordinator
 * keeps for that subscriber, found in outer.subscriberListeners with the subscriber as the key.
 */
package o

import com.opentok.android.SubscriberKit
import common.VideoCallCoordinator as VideoCallViewModel

class AudioStreamListener internal constructor(
    private val outer: VideoCallViewModel
) : SubscriberKit.StreamListener {
    override fun onAudioEnabled(subscriber: SubscriberKit) {
        super.onAudioEnabled(subscriber)
        // A subscriber with no entry in the map is ignored, so events that arrive before it is
        // registered or after it is removed change nothing.
        val audioLevelListener = outer.subscriberListeners.get(subscriber)
        if (audioLevelListener != null) {
            audioLevelListener.setAudioEnabled(true)
        }
    }

    override fun onAudioDisabled(subscriber: SubscriberKit) {
        super.onAudioDisabled(subscriber)
        val audioLevelListener = outer.subscriberListeners.get(subscriber)
        if (audioLevelListener != null) {
            audioLevelListener.setAudioEnabled(false)
        }
    }

    /**
     * Reconnect and disconnect events leave the listener's audio state as it is.
     */
    override fun onReconnected(subscriber: SubscriberKit?) { /* no-op */ }
    override fun onDisconnected(subscriber: SubscriberKit?) { /* no-op */ }
}
