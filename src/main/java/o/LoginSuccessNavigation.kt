/*
 * Deferred navigation step: when invoked, it asks the writer's view to show the event list for the
 * account carried in the invitation response.
 */
package o

import com.prirero.android.models.InvitationResponse

internal class LoginSuccessNavigation(
    private val writer: EncryptedBatchReaderWriter,
    private val response: InvitationResponse,
) : Function0<Unit> {

    override fun invoke() {
        writer.view.showEventListFragment(
            response.account,
        )
    }
}
