package app

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay

suspend fun sendPendingUpdates(viewModel: LiveStreamViewModel) {
    // The one-second wait comes before the check, so updates queued meanwhile go out in this
    // request.
    delay(1000)

    // Nothing is sent when there are no pending updates.
    if (LiveStreamViewModel.pendingUpdates(viewModel).isEmpty) {
        return
    }

    val result = LiveStreamViewModel.repository(viewModel).sendUpdates(
        LiveStreamViewModel.eventProvider(viewModel).event!!,
        LiveStreamViewModel.liveStreamState(viewModel).value.liveStreamId ?: "",
        LiveStreamViewModel.pendingUpdates(viewModel).addedIds,
        LiveStreamViewModel.pendingUpdates(viewModel).removedIds
    )
    // Pending updates are cleared only on success, so a failed send keeps them for a later call.
    if (result is NetworkResult.Success) {
        val data = result.data
        // Reset the pending updates once they were sent
        LiveStreamViewModel.setPendingUpdates(viewModel, PendingUpdates(0.toByte()))
    }

    if (result is NetworkResult.Error) {
        val exception = result.exception
        val httpCode = result.httpCode
    }
}
