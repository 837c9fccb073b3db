package app

import com.prirero.android.domain.model.livestream.LiveStream
import kotlinx.coroutines.flow.update

suspend fun markStreamEnded(skip: Boolean, viewModel: LiveStreamViewModel) {
    // ended is set only when skip is false and the stream reports FINISHED.
    if (!skip && LiveStream.State.FINISHED == LiveStreamViewModel.liveStreamState(viewModel).value.stream?.state) {
        LiveStreamViewModel.liveStreamState(viewModel).update { it.copy(ended = true) }
    }
}
