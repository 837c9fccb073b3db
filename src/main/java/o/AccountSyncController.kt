package o

import common.ApplicationScope
import kotlinx.coroutines.launch

/** The account side of a push: whether the person it is for still has its event on this device. */
class AccountSyncController {

    /** True when the event of eventId/personId is stored and its activation has finished (no invitation still waiting). */
    suspend fun checkAccess(eventId: String?, personId: String?): Boolean {
        val event = UserInfoDeserializer.db.getPrireRoDao().getEvent(eventId, personId) ?: return false
        return !event.isActivating && !event.isInvitation
    }

    /** The device's accounts (the e-mail login's account is stored here once its PIN is checked). */
    val repository: AppDao get() = DatadogUserInfoProvider.database().getPrireRoDao()

    /** Stores the e-mail account with the invitation [token] its PIN gave, then runs [callback] (on the main thread). */
    fun activateWithToken(email: String, token: String, callback: () -> Unit) {
        ApplicationScope.scope.launch { CreateAccountLambda(email, token, this@AccountSyncController, callback) }
    }
}
