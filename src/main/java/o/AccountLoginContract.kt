package o

import android.os.Bundle

/** The account login screens: the landing that offers a magic link by e-mail or a manual login. */
interface AccountLoginContract {
    interface ActivationView : PageProvider.ActivationView {
        fun displayLoginManuallyText(loginManuallyText: String)
        fun showActivationEmailFragment(args: Bundle)
        fun showActivationAccountLoginFragment()
    }

    interface ActivationPresenter {
        fun bindTexts()
        fun openEmailFragment()
        fun openAccountLoginFragment()
    }
}
