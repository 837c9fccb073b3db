/*
 * Joins a coroutine scope and a send channel in one object: scope members are delegated to scope,
 * and each send-side call passes straight to channel, so closing or sending here acts on that
 * shared channel.
 */
package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2

/**
 * Coroutine scope that forwards every channel operation to [channel].
 */
public class DependencyNodeType<T>(private val scope: CoroutineScope,
                                   private val channel: SendChannel<in T>) :
        ChannelScope<T>, CoroutineScope by scope, SendChannel<T> {

    override val isClosedForSend: Boolean
        get() = channel.isClosedForSend

    /**
     * Select clause of the wrapped channel, so select expressions wait on it directly.
     */
    public override val onSend: SelectClause2<T, SendChannel<T>>
        get() = channel.onSend

    public override fun offer(element: T): Boolean {
        return channel.offer(element)
    }

    public override fun invokeOnClose(handler: (Throwable?) -> Unit) {
        channel.invokeOnClose(handler)
    }

    public override fun close(cause: Throwable?): Boolean {
        return channel.close(cause)
    }

    /**
     * Suspends exactly as channel.send does, for example while its buffer is full.
     */
    public override suspend fun send(element: T) {
        channel.send(element)
    }
}
