/*
 * Moves the controller to the index held in ref, doing nothing when its current index state
 * already equals that value.
 */
package o

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class CountingCollector(
    private val collector: IndexController,
    private val ref: Ref.IntRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sizeMode = collector.indexState as StateValue

        // avoid doing unnecessary work if no change
        if ((sizeMode.currentValue() as Number).toInt() == ref.element) return

        IndexController.moveTo(collector, ref.element)
    }
}
