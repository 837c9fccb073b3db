package app

import com.prirero.android.lock.data.LockFieldType
import o.DatadogUserInfoProvider
import o.EventLockManager
import o.LockUserData
import o.SetLockContract
import o.TrHelper

class EventLockPresenter(private val view: SetLockContract.SetLockView) : SetLockContract.Presenter {

    private val resources = TrHelper.getInstance()
    private val mode: EventLockManager = EventLockManager

    /**
     * Every check runs, so one call can report on both fields; an empty password also fails the
     * length check when minLength is above zero.
     */
    override fun onSubmit(password: String, confirmation: String) {
        val event = DatadogUserInfoProvider.deserializer.event
        // Stays empty only if no check below fails.
        var error = ""

        val minLength = event.eventLockProperties.minLength

        // Every check runs so that each failing field shows its own error.
        view.clearErrors()
        if (password.isEmpty()) {
            error = resources.translate("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        }

        if (password != confirmation) {
            error = resources.translate("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }

        if (password.length < minLength) {
            error = resources.translate("event_lock.error.password_length", minLength)
            view.showError(LockFieldType.PASSWORD, error)
        }

        // Holds just the last message, but any non-empty value means a check failed.
        if (error.isEmpty()) {
            val data = LockUserData(password)
            this.apply {
                // The toast and hiding happen only when the save reports success.
                if (EventLockManager.storeTracking(data)) {
                    view.showToastMessage(resources.translate("event_lock.message.code_saved"))
                    view.hideView()
                }
            }
        }
    }
}
