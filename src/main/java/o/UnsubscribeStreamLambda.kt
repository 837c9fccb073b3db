/*
 * Detaches the subscriber whose stream equals the given stream. It removes that subscriber's state
 * entry, clears its four listeners so no further callbacks reach the coordinator, unsubscribes it
 * from the session and drops it from outer.subscribers.
 */
package o

import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber

import common.VideoCallCoordinator
import kotlinx.coroutines.flow.update

object UnsubscribeStreamLambda {
    public suspend fun unsubscribeStream(outer: VideoCallCoordinator, stream: Stream, session: Session) {
        // Only the first matching subscriber is handled; if none matches, nothing changes.
        val subscribers = outer.subscribers.value
        val firstOrNull = subscribers
            .firstOrNull { subscriber -> subscriber.stream == stream }
        if (firstOrNull != null) {
            val subscriber = firstOrNull
            outer.subscriberStates.value.remove(subscriber)
            subscriber.setSubscriberListener(null)
            subscriber.setAudioLevelListener(null)
            subscriber.setStreamListener(null)
            subscriber.setVideoListener(null)
            session.unsubscribe(subscriber)
            // update works on the latest list, so changes made to subscribers since the earlier
            // read are kept; the minus removes only the first occurrence of this subscriber.
            outer.subscribers.update(object: Function1<List<Subscriber>, List<Subscriber>> {
                override fun invoke(it: List<Subscriber>) = it - firstOrNull
            })
        }
    }
}
