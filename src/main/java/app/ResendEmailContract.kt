package app

import o.PageProvider

/** The e-mail PIN page: the texts it shows, the PIN entry, the resend countdown; its presenter's answers to the user. */
interface ResendEmailContract {
    interface View : PageProvider.ActivationView {
        fun showPinLayout()
        fun displayQuestionText(question: String)
        fun displayOpenEmailText(open: String?)
        fun displayResendText(resend: String?)
        fun showResendText()
        fun hideResendText()
        fun openEmailApp()
        fun showInvalidCodeLayout()
        fun displayInvalidCodeText(invalidMessage: String)
        fun clearPinFields(millisBeforeExecution: Long)
        fun startResendCountDown(label: String?, countDownStartSecond: Int)
    }

    interface Presenter {
        fun loadArguments()
        fun populateView()
        fun onResendClicked()
        fun onOpenEmailClicked()
        fun onResetSuccess()
        fun onResetFailed()
        fun validateEmailPin(pin: CharSequence)
        fun updateResendText()
    }
}
