package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.model.Interaction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * If [waitIfActive], waits a random time of up to [maxDelayMillis] ms, then loads the
 * [Interaction] and stores it in the state when the request succeeds. Otherwise stores
 * [interaction] in the state, if there is one.
 */
suspend fun LiveStreamViewModel.interactionSubmitJob(
    waitIfActive: Boolean,
    maxDelayMillis: Long,
    interaction: Interaction?
) {
    when {
        !waitIfActive -> {
            // A null interaction leaves the state untouched.
            if (interaction != null) {
                _state.update { it.copy(interaction = interaction) }
            }
        }
        else -> {
            // The delay is uniform over 0..maxDelayMillis inclusive. A negative maxDelayMillis
            // gives an empty range, and random() then throws.
            delay((0..maxDelayMillis).random())
            // Any non-success result leaves the stored interaction unchanged.
            when (val result = repository.fetchInteraction(uiState.event, sessionId)) {
                is NetworkResult.Success -> _state.update { it.copy(interaction = result.data) }
                else -> {}
            }
        }
    }
}
