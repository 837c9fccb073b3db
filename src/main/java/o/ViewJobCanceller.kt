/*
 * Cancels the job container attached to this view, unless that container reports this canceller as
 * already cancelled.
 */
package o

import android.view.View
import kotlinx.coroutines.Deferred

class ViewJobCanceller(
    private val view: View,
    @Volatile var job: Deferred<WordCloudResult>,
) : CardRenderable {
    override fun cancel() {
        if (ViewJobContainers.getJobContainer(view).isCancelled(this)) {
            return
        }
        ViewJobContainers.getJobContainer(view).cancel()
    }
}
