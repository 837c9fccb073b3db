/*
 * Drives the password and fingerprint unlock of one locked event, counting failed attempts in
 * default shared preferences under a per-event key. loadAttempts must run before checkPassword,
 * since attemptsLeft starts at zero and the first wrong password would otherwise drop it below
 * zero and wipe the event. A stored -1 means no count is saved.
 */
package o

import android.preference.PreferenceManager
import app.EventLockContract
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockProperties
import kotlinx.coroutines.launch

private const val EVENT_LEFT_ATTEMPTS_SHARED_PREFS_KEY = "eventLeftAttempts"
private const val PREFS_USER_DATA_LOCK = "event_lock_user_data_secure_preferences"

class EventLockPresenter(private val rumEventMapper: EventLockManager,
                         private val event: PrireRoEvent,
                         private val view: EventLockContract.View) {

    /**
     * Construction throws NullPointerException if the event has no lock properties.
     */
    private var eventLockProperties: LockProperties = event.eventLockProperties!!
    private var attemptsLeft: Int = 0
    /** Kept per event, so wrong passwords on one event leave the count of another alone. */
    private val attemptsKey = EVENT_LEFT_ATTEMPTS_SHARED_PREFS_KEY + rumEventMapper.eventKey(event)

    fun checkFingerprint() {
        val lockSettings = rumEventMapper.readStoredTracking()
        return if (eventLockProperties.isFingerprintAllowed && lockSettings != null) {
            view.showFingerprintDialogOnResume(lockSettings.useFingerprint)
        } else {
            view.disableFingerprintAuth()
        }
    }

    fun checkPassword(password: String) {
        // Without stored lock settings, a password check does nothing and no failed attempt is
        // counted.
        val lockSettings = rumEventMapper.readStoredTracking() ?: return
        if (lockSettings.lockPassword == password) {
            // Settings are read again so that fingerprint use is switched off after a password
            // unlock.
            rumEventMapper.readStoredTracking()?.apply {
               useFingerprint = false
               rumEventMapper.storeTracking(this)
            }
            // Resetting to -1 makes the next loadAttempts start again from maxFailedAttempts.
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get())
                .edit().putInt(attemptsKey, -1)
                .apply()
            view.hideView()
            return
        }
        decreaseAttempts()
        // No error is shown once the attempts are used up, the event data is being deleted instead
        if (attemptsLeft <= 0) return
        view.showError(TrHelper.getInstance().translate("event_lock.error.password_wrong", attemptsLeft))
    }

    private fun decreaseAttempts() {
         attemptsLeft--
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get()).edit().putInt(
            attemptsKey,
            attemptsLeft
        ).apply()
        // With maxFailedAttempts 3, the third wrong password brings the count to 0. The key is
        // then reset to -1 and the event data is deleted.
        when {
            attemptsLeft <= 0 -> {
                PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get())
                    .edit().putInt(attemptsKey, -1)
                    .apply()
                deleteEventDataFromCache(rumEventMapper)
            }
        }
    }

    private fun deleteEventDataFromCache(
        rumEventMapper: EventLockManager
    ) {
        // Runs asynchronously on the provider's scope, so showEventList is called only after the
        // encrypted entry is removed and the database delete returns.
        DatadogUserInfoProvider.scope.launch {

            DatadogUserInfoProvider.getEncryptedPrefs(PREFS_USER_DATA_LOCK).edit()
                .remove(rumEventMapper.eventKey(event))
                .apply()

            DatadogUserInfoProvider.database().getPrireRoDao().deleteEvent(event)
            view.showEventList()

        }
    }

    fun loadAttempts() {
        val leftAttemptsShared = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get())
            .getInt(attemptsKey, -1)

        // A saved count such as 2, left after one miss out of three, is reused, so attempts
        // persist across app restarts.
        attemptsLeft = if (leftAttemptsShared == -1) eventLockProperties.maxFailedAttempts
                      else PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get())
                        .getInt(attemptsKey, -1)
    }

}
