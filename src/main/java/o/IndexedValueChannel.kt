package o

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException

internal class IndexedValueChannel<T> {

    /**
     * Unlimited capacity means send never waits for buffer space; it only fails once the channel
     * is closed.
     */
    val channel = Channel<IndexedValue<AnchorSpec<T>>>(capacity = Channel.UNLIMITED)

    suspend fun dispatch(sample: IndexedValue<AnchorSpec<T>>): Boolean {
        return try {
            channel.send(sample)
            true
        } catch (e: ClosedSendChannelException) {
            // False tells the caller that the channel has been closed.
            false
        }
    }
}
