/*
 * Asks the companion repository's service to remove the invitation with the given id.
 */
package o

class RemoveAccountInvitationTask(
    private val companion: UserInfoDeserializer.Companion,
    private val invitationId: String
) {
    suspend operator fun invoke() {
        companion.repository.service()
            .removeInvitation(invitationId)
    }
}
