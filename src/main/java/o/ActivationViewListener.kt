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

    interface PageView : PageProvider.ActivationPageCallbacks {
        fun onPageTitle(title: String)
        fun onPageRefresh()
    }

    fun getTopOffset(): Float
    fun getBottomOffset(): Float
    fun getLeftOffset(): Float
    fun getRightOffset(): Float
}
