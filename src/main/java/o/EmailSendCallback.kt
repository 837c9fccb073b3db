/*
 * Listener that sendResetEmail wraps in a ResetRequestCallback. It turns the request outcome into
 * a translated toast: a sent message on success, or a general error on any IOException.
 */
package o

import java.io.IOException

internal class EmailSendCallback(private val presenter: PasswordRecoveryPresenter) :
    ResetRequestCallback.Listener {

    override fun onSuccess() {
        presenter.view.showToastMessage(presenter.strings.translate("app_lock.forgot_password.email_sent"))
    }

    override fun onFailure(e: IOException) {
        presenter.view.showToastMessage(presenter.strings.translate("app_lock.forgot_password.general_error"))
    }
}
