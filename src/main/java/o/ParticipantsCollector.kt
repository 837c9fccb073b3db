/*
 * Rebuilds the task's participant map from each emitted ConversationDetails, then notifies the
 * companion and sends an update.
 */
package o

import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantsCollector(
    private val task: ConversationParticipants
) : FlowCollector<MessageNavDoc.ConversationDetails> {

    override suspend fun emit(value: MessageNavDoc.ConversationDetails) {
        with(task) {
            // Clearing first drops participants missing from the new value; a repeated id keeps
            // its last entry.
            participants.clear()
            value.participants.forEach { participants[it.id] = it }
            ConversationParticipants.onParticipantsUpdated()
            sendUpdate()
        }
    }
}
