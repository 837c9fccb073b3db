/*
 * Logs out of the active event when one is initialized. It stores the event's activation code as
 * the invitation token, then revokes every account token fetched for that code. Only after each
 * revocation has answered does it delete the event and navigate to the event list. A shared atomic
 * counter lets the success and error callbacks agree on which answer is the last. With no tokened
 * accounts it goes straight to clearing the event.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.reraa17.R
import o.CrashLogCallback
import o.DatadogUserInfoProvider
import o.InvitationRevoker
import o.UserInfoDeserializer
import o.VitalLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class LogoutFunction(
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val scope: CoroutineScope = DatadogUserInfoProvider.scope
) : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        // When no event is initialized, execute does nothing.
        if (repository.isEventInitialized) {
            scope.launch {
                val activeEvent = getActiveEvent()
                repository.invitationToken.set(activeEvent.actCode)
                val accounts = repository.fetchAccounts(activeEvent.actCode)
                val hasActivationToken = accounts.any { !it.token.isNullOrEmpty() }
                if (hasActivationToken) {
                    // Counts accounts with the same non-null, non-empty check that
                    // revokeInvitationToken uses to pick them. For example, three accounts with
                    // one null token start the counter at 2, so the second callback is the one
                    // that triggers revokeActivation.
                    val pendingRevokes = AtomicInteger(accounts.count { !it.token.isNullOrEmpty() })
                    // Activation is revoked once the invitation tokens are handled, whether that succeeded or not
                    revokeInvitationToken(
                        accounts,
                        InvitationRevoker(fragment.viewLifecycleOwner),
                        object : CrashLogCallback.Listener {
                            override fun onRevokeSuccess() {
                                // Only the callback that brings the count to exactly 0 continues,
                                // so revokeActivation runs once per logout.
                                if (pendingRevokes.decrementAndGet() == 0) revokeActivation(fragment, activeEvent)
                            }

                            override fun onRevokeError(errorCode: Int?) {
                                VitalLogger.warn("LogoutFunction", "Revoke invitation token error: $errorCode")
                                if (pendingRevokes.decrementAndGet() == 0) revokeActivation(fragment, activeEvent)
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
     * Calls revoke for each account with a non-null, non-empty token, passing the same listener to
     * all of them. Accounts without a token get no call and produce no callback.
     */
    fun revokeInvitationToken(
        accounts: List<DBAccount>,
        accountRevoker: CrashLogCallback.Revoker,
        revokeListener: CrashLogCallback.Listener
    ) {
        for (account in accounts) {
            if (!account.token.isNullOrEmpty()) {
                accountRevoker.revoke(account, revokeListener)
            }
        }
    }

    fun getAccounts(): Flow<List<DBAccount>> {
        // distinctUntilChanged drops emissions equal to the previous list, so collectors see only
        // actual changes.
        return repository.db.getPrireRoDao().getAccounts().distinctUntilChanged()
    }

    fun getActiveEvent() = repository.event

    fun showEventList(fragment: Fragment) {
        val navHostFragment = NavHostFragment.findNavController(fragment)
        val direction = EventListFragment.navDirection()
        // Copies the parameters into a LinkedHashMap before storing them as the serializable
        // "params" argument. When parameters is null, no argument is added.
        parameters?.let { direction.arguments.putSerializable("params", LinkedHashMap(it)) }
        // Pop the whole graph so the event list becomes the new root
        navHostFragment.navigate(
            direction,
            navOptions {
                popUpTo(R.id.nav_graph) { inclusive = true }
            }
        )
    }

    /**
     * Runs in a new coroutine on the shared scope. It resets the stored token, deletes the event,
     * then navigates, in that order.
     */
    private fun revokeActivation(fragment: Fragment, activeEvent: PrireRoEvent) {
        scope.launch {
            repository.invitationToken.set("")
            repository.db.getPrireRoDao().deleteEvent(activeEvent)
            showEventList(fragment)
        }
    }
}
