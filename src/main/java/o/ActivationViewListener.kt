package o

interface ActivationViewListener {
    /**
     * View that combines the activation screen with password input handling.
     */
    interface ListView : PageProvider.ActivationView, PageProvider.PasswordView {
        /**
         * Adds account login and error dialog calls to the activation and password views.
         */
        fun showAccountLoginFragment()
        fun showErrorDialog(title: String, message: String, positiveButtonLabel: String)
    }

    /** The password-recovery link's screen: its token, then a new password typed twice (app.ResetPasswordPresenter). */
    interface PasswordPresenter {
        fun setupView()
        fun onTokenReceived(s: String)
        fun onPasswordInputChanged(integer: Int?)
        fun onPasswordConfirmationChanged()
        fun onSubmitClicked()
    }

    interface PageView : PageProvider.ActivationPageCallbacks {
        fun onPageTitle(title: String)
        fun onPageRefresh()
    }

    fun getTopOffset(): Float
    fun getBottomOffset(): Float
    fun getLeftOffset(): Float
    fun getRightOffset(): Float
}
