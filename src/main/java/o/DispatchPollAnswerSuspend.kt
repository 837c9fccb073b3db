/*
 * Suspending callback that ignores its scope and passes the stored object and index to one static
 * call.
 */
package o

import kotlinx.coroutines.CoroutineScope

internal class DispatchPollAnswerSuspend(
    private val done: dispatchFinishedWhenDone,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dispatchFinishedWhenDone.RemoteActionCompatParcelizer(done, index)
    }
}
