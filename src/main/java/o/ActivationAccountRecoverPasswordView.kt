package o

import android.os.Bundle

/** The recover-password screen: its e-mail field, and the e-mail success page it leads to. */
interface ActivationAccountRecoverPasswordView : BaseContract.BaseView {
    fun displayEmailInputHint(emailInputHint: String)
    fun getEmailInputValue(): String
    fun setEmailInputValue(email: String)
    fun showRecoverSuccess(bundle: Bundle)
    fun showErrorOnEmailInputField(errorMessage: String)
}
