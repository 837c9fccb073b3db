package app

import com.prirero.android.lock.data.LockFieldType

class EventLockPresenter(private val view: EventLockSetupContract.View) : EventLockSetupContract.Presenter {

    private val resources = ServiceLocator.translations()
    private val mode: EventLockStore = EventLockStore.DEFAULT

    /**
     * Every check runs, so one call can report on both fields; a password shorter than minLength
     * also fails line 29 when empty.
     */
    override fun savePassword(password: String, confirmation: String) {
        val eventId = ServiceLocator.eventSession().currentEvent
        // Stays empty only if no check below fails.
        var error = ""

        val minLength = eventId.eventLockProperties.minLength

        // Every check runs so that each failing field shows its own error.
        view.clearErrors()
        if (password.isEmpty()) {
            error = resources.getString("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        }

        if (password != confirmation) {
            error = resources.getString("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }

        if (password.length < minLength) {
            error = resources.getFormattedString("event_lock.error.password_length", minLength)
            view.showError(LockFieldType.PASSWORD, error)
        }

        // Holds just the last message, but any non-empty value means a check failed.
        if (error.isEmpty()) {
            val data = GetEventLockByEventId(password)
            this.apply {
                // The toast and hiding happen only when the save reports success.
                if (EventLockStore.save(data)) {
                    view.showToastMessage(resources.getString("event_lock.message.code_saved"))
                    view.hideView()
                }
            }
        }
    }
}
