/*
 * Declares the event-lock contract: an id, a presenter that can unlock with a value, start and
 * stop, and the view it drives.
 */
package app

import o.BaseContract

interface EventLockContract : BaseContract {

    fun id(): Long

    interface Presenter {
        fun unlock(value: String)
        fun start()
        fun stop()
    }
    interface View {
        fun showFingerprintDialogOnResume(open: Boolean)
        fun disableFingerprintAuth()
        fun showEventList()
        fun hideView()
        fun showError(message: String)
    }
}
