/*
 * Opens a document by running the open-document app script with its id. When the view model's
 * stream is live and not streamless, an opening-document message is first appended to the messages
 * flow. The call then waits 500 ms before running the script.
 */
package o

import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.delay

internal suspend fun openDocument(sent: LiveStreamViewModel, documentId: String) {
    val stream = LiveStreamViewModel.liveStreamState(sent).value.stream
    // With no stream, a streamless one or any non-live state, the notice and wait are skipped, but
    // the script still runs.
    if (stream != null && !stream.streamLess && LiveStream.State.LIVE == stream.state) {
        val flow = LiveStreamViewModel.messagesFlow(sent)
        // Append the item, retrying until the update is not lost to a concurrent one
        while (true) {
            val currentValue = flow.value
            val newList = currentValue.toMutableList()
            newList.add(OpeningDocumentMessage)
            if (flow.compareAndSet(currentValue, newList)) {
                break
            }
        }
        // Suspends rather than blocks, so cancelling the coroutine here stops the script from
        // running.
        delay(500L)
    }
    val script = AppScriptInfo("actions/open-document", mapOf("id" to documentId))
    LiveStreamViewModel.appContext(sent).executeAppScript(script)
}
