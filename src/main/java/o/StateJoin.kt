package o

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Holds a lazily started job that collects [source] and relays each item, or a failure of the
 * flow, through [sendUpsteamMessage].
 */
class StateJoin<T>(
    private val scope: CoroutineScope,
    val source: Flow<T>,
    val sendUpsteamMessage: suspend (FlowChannels.Message.Dispatch<T>) -> Unit
) {
    /**
     * Lazy start means source is not collected until the job is started or joined, and joining a
     * lazy job starts it.
     */
    val job: Job = scope.launch(start = CoroutineStart.LAZY) {
        try {
            source
                .catch {
                    // Flow.catch sees only upstream failures. Exceptions thrown while sending
                    // inside collect go past it.
                    sendUpsteamMessage(
                        FlowChannels.Message.Dispatch.Error<T>(
                            it
                        )
                    )
                }
                .collect {
                    // Each value carries its own deferred. The next item is pulled from source
                    // only after downstream completes this one.
                    val channel = CompletableDeferred<Unit>()
                    sendUpsteamMessage(
                        FlowChannels.Message.Dispatch.Value<T>(
                            it,
                            channel
                        )
                    )
                    // wait until downstream is ready to accept new items
                    channel.await()
                }
        } catch (channelError: ClosedSendChannelException) {
            // the receiving side is closed
        }
    }
}
