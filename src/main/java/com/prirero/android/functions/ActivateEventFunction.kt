/*
 * Activates an event. If an actcode parameter is present, it navigates to sync with that code. If
 * eid and pid are present, it fetches invitations in the background for each email or login
 * account and navigates with the actcode of the invitation that matches both. Every navigation
 * goes through SyncFragment with SyncParams marked as an invitation.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import o.DatadogUserInfoProvider
import o.FetchInvitationTask
import o.UserInfoDeserializer

class ActivateEventFunction: PrireRoFunction() {

    override fun execute(root: Fragment) {
        val actCode = parameters["actcode"] as? String
        // An actcode triggers navigation at once, but execution carries on, so eid and pid are
        // still examined afterwards.
        if (actCode != null) {
            hideLoading(root)
            activateEvent(root, actCode)
        }
        val eid = parameters["eid"] as? String
        val pid = parameters["pid"] as? String
        if (eid.isNullOrEmpty() || pid.isNullOrEmpty()) {
            return
        }
        DatadogUserInfoProvider.scope.launch {
            val invitationRepository = DatadogUserInfoProvider.deserializer
            val emailsArray = arrayOf(DBAccount.Type.Email, DBAccount.Type.AccountLogin)
            // Takes only the first emission of the accounts flow as a one-off snapshot, then keeps
            // the Email and AccountLogin types.
            val accounts = invitationRepository.db.getPrireRoDao()
                .getAccounts()
                .distinctUntilChanged()
                .first()
                .filter { account -> emailsArray.contains(account.type) }

            val invitations = arrayListOf<Invitation>()
            accounts.forEach { account ->
                val result = withContext(invitationRepository.dispatcher) {
                    // An account with a null id is sent as an empty string.
                    UserInfoDeserializer.FetchInvitationTask(account.id.orEmpty())
                }
                // Unsuccessful results are ignored, so one failing account does not stop the
                // others from being checked.
                when (result) {
                    is NetworkResult.Success<*> -> {
                        val successResult = result.data as InvitationResponse
                        val nestedInvitation = successResult.invitations
                            .flatMap { invitation -> invitation.invitations.orEmpty() }
                        // Both the top-level invitations and those nested one level inside them
                        // are searched.
                        invitations.addAll(successResult.invitations)
                        invitations.addAll(nestedInvitation)
                    }
                    else -> {}
                }

            }
            hideLoading(root)
            // The first invitation matching both eid and pid wins. With no match nothing
            // navigates, although the loading indicator is already hidden.
            invitations.find { invitation ->
                invitation.eid == eid && invitation.pid == pid
            }?.let { invitation ->
                activateEvent(root, invitation.actcode)
            }
        }
    }

    private fun activateEvent(root: Fragment, actCode: String) {
        val directions = SyncFragment.syncFragmentDirections(
            actCode,
            null,
            null,
            SyncParams.isAnInvitation(true),
            null
        )
        root.findNavController().navigate(directions)
    }

    private fun hideLoading(root: Fragment) {
        (root.activity as? PrireRoActivity)?.showLoadingIndicator(false)
    }
}
