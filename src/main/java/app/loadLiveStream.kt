package app

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay

suspend fun loadLiveStream(maxDelay: Long, viewModel: LiveStreamViewModel) {
    // Waits a random 0 to maxDelay ms before the request.
    delay((0..maxDelay).random())

    // Returns without a request when no event is available.
    if (LiveStreamViewModel.eventProvider(viewModel).event == null) {
        return
    }

    val result = LiveStreamViewModel.repository(viewModel).getLiveStream(
        LiveStreamViewModel.eventProvider(viewModel).event!!,
        LiveStreamViewModel.liveStreamId(viewModel)!!
    )
    if (result is NetworkResult.Success) {
        val data = result.data
        // The stream data is stored before onLiveStreamUpdated runs.
        LiveStreamViewModel.updateLiveStream(viewModel, data)
        LiveStreamViewModel.onLiveStreamUpdated(viewModel)
    }

    if (result is NetworkResult.Error) {
        val exception = result.exception
        val httpCode = result.httpCode
        // On failure the error is only reported and the stream state is left as it was.
        ErrorReporter.report(exception)
    }
}
