/*
 * Callback that, on each call, launches a coroutine in the held scope to scroll the dispatcher to
 * the stored index.
 */
package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PagerLaunchAction(
    private val scope: CoroutineScope,
    private val dispatcher: PagerScrollDispatcher,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            pagerScrollCoroutine(dispatcher, index)
        }
    }
}
