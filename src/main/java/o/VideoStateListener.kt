/*
 * Copies each subscriber's video enabled and disabled events into the videoActive flag of the
 * listener that owner.subscriberListeners keeps for that subscriber. Subscribers missing from the
 * map are ignored, and the data-received and warning callbacks do nothing.
 */
package o

import com.opentok.android.SubscriberKit
import common.VideoCallCoordinator

internal class VideoStateListener(private val owner: VideoCallCoordinator) : SubscriberKit.VideoListener {
    override fun onVideoDataReceived(subscriberKit: SubscriberKit?) {
    }

    override fun onVideoEnabled(subscriberKit: SubscriberKit, reason: String?) {
        owner.subscriberListeners[subscriberKit]?.videoActive = true
    }

    override fun onVideoDisabled(subscriberKit: SubscriberKit, reason: String?) {
        owner.subscriberListeners[subscriberKit]?.videoActive = false
    }

    override fun onVideoDisableWarning(subscriberKit: SubscriberKit?) {
    }

    override fun onVideoDisableWarningLifted(subscriberKit: SubscriberKit?) {
    }
}
