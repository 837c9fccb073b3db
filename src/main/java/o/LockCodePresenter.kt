/*
 * Reads the current event's lock settings once at construction to choose the keyboard and to warn
 * about an app lock. On each submit it checks the fields against the stored lock data and saves
 * the new code only when every check passes.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

/**
 * Changes the stored event lock code: the old code must match, the new one must be filled, confirmed and as long as
 * the event's lock asks. A set app lock disables the event lock, so the dialog only says so.
 */
class LockCodePresenter(lockTypeKey: String, private val host: LockCodeContract.LockCodeHost) : LockCodeContract.Presenter {

    private val translations = TrHelper.getInstance()

    init {
        val event = DatadogUserInfoProvider.deserializer.takeIf { it.isEventInitialized }?.event
        val lock = event?.eventSettings?.get("lock") as? Map<*, *>
        if (LockType.fromValue(lock?.get(lockTypeKey) as? String) == LockType.PIN) {
            host.setShowDigitKeyboard()
        }
        if (DatadogUserInfoProvider.performanceMetric().getConfig() != null) {
            host.setShowAppLockAlert()
        }
    }

    override fun submit(oldPassword: String, newPassword: String, newPasswordConfirm: String) {
        val stored = EventLockManager.readStoredTracking()
        val minLength = DatadogUserInfoProvider.deserializer.event.eventLockProperties?.minLength ?: 0
        var error = ""
        host.clearErrors()
        // When no lock data is stored yet, this comparison fails, so any old code is rejected.
        if (stored?.lockPassword != oldPassword) {
            error = translations.translate("event_lock.error.old_password_wrong")
            host.showError(LockFieldType.OLD_PASSWORD, error)
        }
        // Every check runs, so one submit can flag several fields; the empty and too-short
        // messages both go to the new-code field, the later one last.
        if (newPassword.isEmpty()) {
            error = translations.translate("event_lock.error.password_empty")
            host.showError(LockFieldType.PASSWORD, error)
        }
        if (newPassword != newPasswordConfirm) {
            error = translations.translate("event_lock.error.password_different")
            host.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }
        // minLength falls back to 0 when the event has no lock properties; with a minimum of 4, a
        // new code "12" gets the length error.
        if (newPassword.length < minLength) {
            error = translations.translate("event_lock.error.password_length", minLength)
            host.showError(LockFieldType.PASSWORD, error)
        }
        // error keeps only the last message, but any failure leaves it non-empty. The fingerprint
        // choice is carried over, or false when nothing is stored. If saving fails, the dialog
        // stays open and no toast is shown.
        if (error.isEmpty() && EventLockManager.storeTracking(LockUserData(newPassword, stored?.useFingerprint ?: false))) {
            host.showToast(translations.translate("event_lock.message.code_saved"))
            host.dismissDialog()
        }
    }
}
