package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.reraa17.R
import common.AppContainer
import o.CrashLogCallback
import common.LifecycleAccountRevoker
import o.VitalLogger
import common.SessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Ends the session for the active event by revoking invitation tokens, clearing the active event
 * and showing the event list as the new root.
 */
class LogoutFunction(
    private val repository: SessionRepository.Companion = AppContainer.repository(),
    private val scope: CoroutineScope = AppContainer.scope
) : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        // Without an active event there is nothing to revoke, so the call does nothing.
        if (repository.hasActiveEvent()) {
            scope.launch {
                val activeEvent = getActiveEvent()
                repository.prepareEvent(activeEvent)
                val accounts = repository.fetchAccounts(activeEvent.actCode)
                // Null and empty tokens count alike; only accounts with a non-empty token are
                // revoked.
                val hasActivationToken = accounts.any { !it.invitationToken.isNullOrEmpty() }
                if (hasActivationToken) {
                    // Activation is revoked once the invitation tokens are handled, whether that succeeded or not
                    revokeInvitationToken(
                        accounts,
                        LifecycleAccountRevoker(fragment.viewLifecycleOwner),
                        object : CrashLogCallback.RevokeListener {
                            override fun onRevokeSuccess() {
                                revokeActivation(fragment, activeEvent)
                            }

                            override fun onRevokeError(errorCode: Int?) {
                                VitalLogger.warn("LogoutFunction", "Revoke invitation token error: $errorCode")
                                revokeActivation(fragment, activeEvent)
                            }
                        }
                    )
                } else {
                    revokeActivation(fragment, activeEvent)
                }
            }
        }
    }

    /**
     * One revoke call per account with a token, all sharing the same listener; an empty list makes
     * no call.
     */
    fun revokeInvitationToken(
        accounts: List<DBAccount>,
        accountRevoker: CrashLogCallback.AccountRevoker,
        revokeListener: CrashLogCallback.RevokeListener
    ) {
        for (account in accounts) {
            if (!account.invitationToken.isNullOrEmpty()) {
                accountRevoker.revoke(account, revokeListener)
            }
        }
    }

    fun getAccounts(): Flow<List<DBAccount>> {
        // Consecutive equal account lists are dropped, so collectors only see real changes.
        return repository.dataSource.token().accounts().distinctUntilChanged()
    }

    fun getActiveEvent() = AppContainer.repository().activeEvent

    fun showEventList(fragment: Fragment) {
        val navHostFragment = NavHostFragment.findNavController(fragment)
        val eventFragment = EventListFragment.newInstance()
        // The parameters are copied into a LinkedHashMap, which is Serializable; with no
        // parameters no argument is set.
        parameters?.let { eventFragment.arguments.putSerializable("params", LinkedHashMap(it)) }
        // Pop the whole graph so the event list becomes the new root
        navHostFragment.navigate(
            eventFragment,
            navOptions {
                popUpTo(R.id.nav_graph) { inclusive = true }
            }
        )
    }

    private fun revokeActivation(fragment: Fragment, activeEvent: PrireRoEvent) {
        // The session state is cleared before navigating, so the event list opens after the reset.
        scope.launch {
            repository.tokenHolder.set("")
            repository.clearActiveEvent(activeEvent)
            showEventList(fragment)
        }
    }
}
