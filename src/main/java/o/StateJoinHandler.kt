package o

import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Waits for the job of a [StateJoin] to end and then reports it as finished,
 * also when the wait fails.
 */
class StateJoinHandler<T>(private val stateJoin: StateJoin<T>) {
    /**
     * join() also starts the lazy job, so calling this is what runs the collection.
     */
    suspend operator fun invoke() {
        try {
            stateJoin.job.join()
        } finally {
            // Finished is sent even if join is cancelled. A closed receiver is ignored so the
            // failure from join is not replaced.
            try {
                stateJoin.sendUpsteamMessage(
                    FlowChannels.Message.Dispatch.Finished<T>(
                        stateJoin
                    )
                )
            } catch (ignored: ClosedSendChannelException) {
                // the receiving side is closed
            }
        }
    }
}
