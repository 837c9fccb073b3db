/*
 * Sends queued question votes and unvotes one second after each call, repeating until the queue is
 * empty. A failed request leaves the queue untouched for a later call.
 */
package app

import shared.LiveStreamComposeViewModel
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay

suspend fun sendPendingUpdates(viewModel: LiveStreamComposeViewModel) {
    delay(1000)

    if (viewModel.pendingUpdates.isEmpty) {
        return
    }

    // Snapshots taken before the request, so only what was sent gets removed; e.g. a and b are
    // sent while c is queued, which leaves c.
    val sentAddedIds = viewModel.pendingUpdates.addedIds.toList()
    val sentRemovedIds = viewModel.pendingUpdates.removedIds.toList()
    val result = viewModel.repository.voteOnQuestion(
        viewModel.eventProvider.event!!,
        viewModel.liveStreamState.value.liveStreamId ?: "",
        viewModel.pendingUpdates.addedIds,
        viewModel.pendingUpdates.removedIds
    )
    if (result is NetworkResult.Success) {
        // Drop the sent updates; those queued meanwhile go out in the next request
        viewModel.pendingUpdates = PendingUpdates(
            viewModel.pendingUpdates.addedIds - sentAddedIds.toSet(),
            viewModel.pendingUpdates.removedIds - sentRemovedIds.toSet()
        )
        // Each recursive call waits another second before sending what is left.
        if (!viewModel.pendingUpdates.isEmpty) return sendPendingUpdates(viewModel)
    }
}
