package shared

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.prirero.android.eventlist.EventListViewModel
import o.TrHelper

/**
 * The event list's accounts: one line per signed-in account; choosing one asks to remove it, which
 * removes the account and the events installed from its invitations.
 */
class AccountsDialog(private val viewModel: EventListViewModel, private val context: Context) {

    fun show() {
        val strings = TrHelper.getInstance()
        val accounts = viewModel.accounts.value.orEmpty()
        AlertDialog.Builder(context)
            .setTitle(strings.translate("eventslist.accounts.title"))
            .setItems(accounts.map { it.id.orEmpty() }.toTypedArray()) { _, which ->
                AlertDialog.Builder(context)
                    .setMessage(accounts[which].id)
                    .setPositiveButton(strings.translate("general.ok")) { _, _ -> viewModel.removeAccountClicked(accounts[which]) }
                    .setNegativeButton(strings.translate("general.cancel"), null)
                    .show()
            }
            .setNegativeButton(strings.translate("general.cancel"), null)
            .show()
    }
}
