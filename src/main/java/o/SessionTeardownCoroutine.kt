/*
 * Tears down the coordinator's current call session. It clears the session id and stored ids,
 * detaches listeners, then pauses and unsubscribes each subscriber and unpublishes the publisher.
 * It runs a conversation app script and finally resets the publisher, conversation, session,
 * subscriber and state flows.
 */
package o

import common.VideoCallCoordinator

class SessionTeardownCoroutine(
    private val manager: VideoCallCoordinator,
) {

    suspend fun run() {
        // The session id is cleared even when no session exists and the method returns early.
        manager.sessionId = null
        val session = manager.session ?: return

        // clear the knowledge
        manager.subscriberIds.clear()
        manager.streamIds.clear()

        // remove the listeners
        session.setSignalListener(null)
        session.setSessionListener(null)

        // clean the subscribers
        manager.subscribers.value.forEach { subscriber ->
            subscriber.onPause()
            subscriber.setSubscriberListener(null)
            session.unsubscribe(subscriber)
        }
        manager.subscriberStates.value.clear()

        // pause and unpublish the publisher
        val publisher = manager.publisher.value
        if (publisher != null) {
            publisher.onPause()
            session.unpublish(publisher)
        }
        // stop the call when no participants are left, otherwise only leave it
        if (manager.conversationId.isNullOrEmpty().not()) {
            // The subscriber flow still holds the pre-teardown list here, because it is only
            // emptied below, so "stop" runs only when nobody else was subscribed.
            manager.appScriptsExecutor.executeAppScript(
                if (manager.subscribers.value.isEmpty()) "chats/stop-video-call" else "chats/part-video-call",
                mapOf("conversation_id" to (manager.conversationId ?: ""))
            )
        }

        manager.publisher.value = null
        manager.conversationId = null
        manager.session = null
        manager.subscribers.emit(listOf())
        manager.sessionState.emit(null)
    }
}
