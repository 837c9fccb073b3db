package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc

import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.singleOrNull

class ParticipantSearchTask(
    private val searchTerm: String?,
    private val task: RecipientPicker
) {

    suspend fun search() {
        // A null term is sent to the script as an empty string, but the picker still receives the
        // original null.
        val props = mapOf("searchTerm" to (searchTerm ?: ""))
        val tabInfo = AppScriptInfo("chats/participants_search", props)
        // onEach runs only when a list is emitted, so an empty flow leaves the adapter untouched
        // and yields null.
        val participantList = AppScriptManager.executor()
            .executeAppScriptFlow<List<Map<String, Any?>>>(tabInfo)
            .onEach {
                // Clear the existing recipients list
                RecipientPicker.recipientAdapter(task)?.clear()
                RecipientPicker.updateSearchTerm(task, searchTerm)
            }
            .singleOrNull()
        if (participantList != null) {
            for (recipientDefinition in participantList) {
                // Parse the recipient
                val recipient = Recipient(
                    recipientDefinition,
                    (task.navDoc as MessageNavDoc).participantList.mustacheTemplates
                )
                // Add only Recipients we haven't added yet
                if (!RecipientPicker.selectedRecipients(task)
                        .containsKey(recipient.id)) {
                    // Recipients already selected, matched by id, are kept out of the suggestions.
                    RecipientPicker.recipientAdapter(task)?.add(recipient)
                }
            }
            // Finish with receiving the search results and applying them to the recipient list view
            // by calling notifyDataSetChanged and running the ArrayAdapter's filter with a null
            // constraint in order to refresh the list of users:
            RecipientPicker.recipientAdapter(task)?.notifyDataSetChanged()
            RecipientPicker.recipientAdapter(task)?.filter?.filter(
                null, RecipientFilterListener(task)
            )
        }
    }

    companion object {
        @JvmStatic
        fun showRecipientDropDown(task: RecipientPicker) {
            // Opens the suggestion list without waiting for further typed text.
            RecipientPicker.binding(task).recipientSearch.input.showDropDown()
        }
    }
}
