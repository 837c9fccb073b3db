/*
 * An immutable snapshot of two optional counts and the participants.
 */
package o

import com.prirero.android.ui.livestream.model.Participant

data class InteractionUiState(
        val length: Int?,
        val count: Int?,
        val participants: List<Participant>
)
