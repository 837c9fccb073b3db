/*
 * Takes each account list the presenter's database flow emits and, if it is not empty, starts a
 * password reset. A new ResetRequest is saved under "resetAppCode" in "appLockPreferences" and
 * kept on the presenter. A reset e-mail then goes to every account. Finally it shows either the
 * forced-recovery alert or a toast.
 */
package o

import shared.AppConfig

import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.flow.FlowCollector

internal class AccountEmailCollector(
    private val presenter: PasswordRecoveryPresenter,
    private val forced: Boolean
) : FlowCollector<List<DBAccount>> {

    override suspend fun emit(value: List<DBAccount>) {
        if (value.isNotEmpty()) {
            presenter.sessionListener

            ResetRequest().also {
                AppConfig.preferences("appLockPreferences")
                    .edit()
                    .putString("resetAppCode", it.toString())
                    .apply()
                // This must be set before the loop, because each ResetData below reads resetCode
                // from presenter.provider.
                presenter.provider = it
            }

            // the first account's e-mail is the one shown in the alert
            var email = ""
            value.map {
                val data = ResetData(presenter.provider!!.resetCode, it.id.orEmpty())
                if (email.isEmpty()) {
                    email = it.id.orEmpty()
                }
                presenter.sendResetEmail(it.id, data)
            }

            // With 2 accounts, a forced run shows the first account's id and passes 2 as the
            // count.
            if (forced) {
                presenter.showSentMessage(email, value.size)
            } else {
                presenter.view.showToastMessage(presenter.strings.translate("app_lock.forgot_password.email_sent"))
            }
        }
    }
}
