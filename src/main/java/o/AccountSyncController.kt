package o

/** The account side of a push: whether the person it is for still has its event on this device. */
class AccountSyncController {

    /** True when the event of eventId/personId is stored and its activation has finished (no invitation still waiting). */
    suspend fun checkAccess(eventId: String?, personId: String?): Boolean {
        val event = UserInfoDeserializer.db.getPrireRoDao().getEvent(eventId, personId) ?: return false
        return !event.isActivating && !event.isInvitation
    }
}
