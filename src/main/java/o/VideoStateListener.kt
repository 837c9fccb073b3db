package o

import com.opentok.android.SubscriberKit

internal class VideoStateListener(private val owner: VideoCallManager) : SubscriberKit.VideoListener {
    override fun onVideoDataReceived(subscriberKit: SubscriberKit?) {
    }

    override fun onVideoEnabled(subscriberKit: SubscriberKit, reason: String?) {
        // Subscribers not in owner.subscribers are ignored; videoActive follows the latest enable
        // or disable callback.
        owner.subscribers[subscriberKit]?.videoActive = true
    }

    override fun onVideoDisabled(subscriberKit: SubscriberKit, reason: String?) {
        owner.subscribers[subscriberKit]?.videoActive = false
    }

    override fun onVideoDisableWarning(subscriberKit: SubscriberKit?) {
    }

    override fun onVideoDisableWarningLifted(subscriberKit: SubscriberKit?) {
    }
}
