/*
 * Presenter side of the recover-password screen: view ready, recover pressed, e-mail edited.
 */
package o

interface ActivationAccountRecoverPasswordPresenter : BaseContract.BasePresenter {
    fun onViewCreated()
    fun onRecoverClicked()
    fun onEmailChanged(email: String)
}
