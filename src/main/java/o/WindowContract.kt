package o

/**
 * Contract between a presenter and its view.
 */
interface WindowContract {


    /**
     * This is declared on the contract itself, so it is implemented by whatever implements
     * WindowContract.
     */
    fun configure(configOption: DrawConfig)

    /**
     * Operations of the presenter.
     */
    interface Presenter {

        fun start()

        fun stop()

        fun submit(message: String, complete: View.Callback)

    }

    /**
     * Operations of the view.
     */
    interface View {

        /**
         * Close the view.
         */
        fun closeView()

        /**
         * This is a marker type with no members. submit receives one as its completion argument.
         */
        interface Callback

        /**
         * Show the text input.
         */
        fun showInputText()

        /**
         * Hide the text input.
         */
        fun hideInputText()

        /**
         * Enable buttons.
         */
        fun enableButtons()

        /**
         * Disable buttons.
         */
        fun disableButtons()

        /**
         * Show the progress bar.
         */
        fun showProgressBar()

        /**
         * Hide the progress bar.
         */
        fun hideProgressBar()

        /**
         * Set the title.
         */
        fun setTitle(title: String)

        /**
         * Set the subtitle.
         */
        fun setSubtitle(subtitle: String)

        /**
         * Show a toast message.
         */
        fun showToastMessage(message: String)

    }
}
