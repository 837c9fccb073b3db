/*
 * Sets ended to true when the current stream is FINISHED, unless skip is set; it never resets
 * ended to false.
 */
package app

import shared.LiveStreamComposeViewModel
import com.prirero.android.domain.model.livestream.LiveStream
import kotlinx.coroutines.flow.update

suspend fun markStreamEnded(skip: Boolean, viewModel: LiveStreamComposeViewModel) {
    if (!skip && LiveStream.State.FINISHED == viewModel.liveStreamState.value.stream?.state) {
        viewModel.liveStreamState.update { it.copy(ended = true) }
    }
}
