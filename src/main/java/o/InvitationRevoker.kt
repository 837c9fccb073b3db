package o

import androidx.lifecycle.LiveData
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.result.NetworkResult

/**
 * Revokes an account's invitation token and reports the outcome to the caller's listener.
 */
class InvitationRevoker private constructor(
    private val owner: LifecycleOwner,
    sourceResolver: SourceResolver
) : CrashLogCallback.Revoker {

    constructor(owner: LifecycleOwner) : this(owner, ServiceLocator.provideSourceResolver())

    /**
     * Created once and shared by every revoke call. Each emission carries its own listener, so
     * results reach the right caller. A null listener still gets errors logged.
     */
    private val resultHandler by lazy {
        ListLiveData<Pair<CrashLogCallback.Listener?, NetworkResult>> { (callback, networkResult) ->
            when (networkResult) {
                is NetworkResult.Success -> callback?.onRevokeSuccess()
                is NetworkResult.Error -> {
                    AppLog.logError(networkResult.exception)
                    // The error is logged before the listener is told, and the HTTP code is passed
                    // along.
                    callback?.onRevokeError(networkResult.httpCode)
                }
                is NetworkResult.Loading -> AppLog.log("revoking invitation token...")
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
        val accountDataModel: AccountDataModel<out AccountDataSource> = AccountModelProvider.accountDataModel()
        val source: LiveData<NetworkResult> =
            accountDataModel.revokeTokenInvitation(account.invitationToken.orEmpty())
        // Pairs every result from this call's source with this call's listener.
        val transform: (NetworkResult) -> Pair<CrashLogCallback.Listener?, NetworkResult> = { Pair(callback, it) }
        val mapper = ValueMapper<NetworkResult, Pair<CrashLogCallback.Listener?, NetworkResult>> { transform(it) }
        // A new mediator is made per call, so each revoke has its own observation bound to owner
        // and the same handler.
        val mapped = ResultMediator<Pair<CrashLogCallback.Listener?, NetworkResult>>()
        mapped.addSource(source, MappingObserver(mapped, mapper))
        mapped.observe(owner, resultHandler)
    }
}
