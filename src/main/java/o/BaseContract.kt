package o

import android.os.Bundle

/** The bases of the screens' contracts: what every activation view shows and how it leads on. */
interface BaseContract {
    interface BaseView {
        fun displayTitleText(title: String)
        fun displayDescriptionText(description: String)
        fun displayButtonText(text: String)
        fun showProgressBar()
        fun hideProgressBar()
        fun showButton()
        fun hideButton()
        fun enableButton()
        fun disableButton()
        fun navigate(id: Int, bundle: Bundle?)
    }

    interface BasePresenter
}
