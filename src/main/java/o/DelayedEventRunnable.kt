/*
 * When run, notifies the event's listener with code 4, then posts a follow-up task to the event's
 * handler with delay 500.
 */
package o

class DelayedEventRunnable(private val event: EventController) : Runnable {

    override fun run() {
        event.listener.onEvent(4)
        event.handler
            .postDelayed(FollowUpTask(event), 500)
    }
}
