/*
 * Refreshes the view model's live stream after a random 0..maxDelay ms wait, and skips the request
 * when the event is not yet initialized.
 */
package app

import shared.LiveStreamComposeViewModel
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay
import o.ErrorReporter

suspend fun loadLiveStream(maxDelay: Long, viewModel: LiveStreamComposeViewModel) {
    delay((0..maxDelay).random())

    if (!viewModel.eventProvider.isEventInitialized) {
        return
    }

    val result = viewModel.repository.getLiveStream(
        viewModel.eventProvider.event!!,
        viewModel.liveStreamId!!
    )
    if (result is NetworkResult.Success) {
        // updateLiveStream runs before onLiveStreamUpdated; errors are reported and other results
        // are ignored.
        viewModel.updateLiveStream(result.data)
        viewModel.onLiveStreamUpdated()
    }

    if (result is NetworkResult.Error) {
        ErrorReporter.report(result.exception)
    }
}
