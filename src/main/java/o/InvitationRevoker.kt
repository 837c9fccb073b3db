package o

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.result.NetworkResult

/**
 * Revokes an account's invitation token and reports the outcome to the caller's listener.
 */
class InvitationRevoker(
    private val owner: LifecycleOwner
) : CrashLogCallback.Revoker {

    /**
     * Created once and shared by every revoke call. Each emission carries its own listener, so
     * results reach the right caller. A null listener still gets errors logged.
     */
    private val resultHandler by lazy {
        Observer<Pair<CrashLogCallback.Listener?, NetworkResult<*>>> { (callback, networkResult) ->
            when (networkResult) {
                is NetworkResult.Success -> callback?.onRevokeSuccess()
                is NetworkResult.Error -> {
                    ErrorReporter.report(networkResult.exception)
                    // The error is logged before the listener is told, and the HTTP code is passed
                    // along.
                    callback?.onRevokeError(networkResult.httpCode)
                }
                is NetworkResult.Loading -> VitalLogger.debug("InvitationRevoker", "revoking invitation token...")
                else -> {
                    // IGNORED
                }
            }
        }
    }

    override fun revoke(
        account: DBAccount,
        callback: CrashLogCallback.Listener?
    ) {
        val source = DatadogUserInfoProvider.accountDataModel.revokeTokenInvitation(account.token.orEmpty())
        // Pairs every result from this call's source with this call's listener.
        // A new mediator is made per call, so each revoke has its own observation bound to owner
        // and the same handler.
        val mapped = MediatorLiveData<Pair<CrashLogCallback.Listener?, NetworkResult<*>>>()
        mapped.addSource(source) { mapped.value = Pair(callback, it) }
        mapped.observe(owner, resultHandler)
    }
}
