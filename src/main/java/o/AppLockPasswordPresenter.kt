/*
 * Drives a change-password screen for the app lock. start() loads the lock properties
 * asynchronously, picks the keyboard from the lock type and fills in the translated labels.
 * changePassword() then checks the three entries against the stored password and those properties.
 * The remaining failed attempts are kept in the "appLockPreferences" store under
 * "appLeftAttempts", where -1 means no count has been started. Each failing rule shows its error
 * on its own field, but the password is saved only when error is still empty at the end.
 * changePassword() reads the properties set by start()'s callback, so it must run after that
 * callback.
 */
package o

import shared.AppConfig

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.data.LockType
import common.LockPropertiesProvider

internal class AppLockPasswordPresenter(
    private val lockDataProvider: LockPropertiesProvider,
    private val view: ChangePasswordContract.View
) : ChangePasswordContract.Presenter {

    /**
     * Set only by the start() callback and stays null until then.
     */
    private var lockProperties: LockProperties? = null
    private var attemptsLeft: Int = 0
    private val translations = TrHelper.getInstance()

    init {
        AppLockManager.getInstance().loadProperties()
    }

    override fun start() {
        lockDataProvider.loadProperties(object : LockPropertiesProvider.PropertiesCallback {
            override fun onLoaded(lockProperties: LockProperties) {
                this@AppLockPasswordPresenter.lockProperties = lockProperties
                lockProperties.takeIf { it != null }
                    ?: throw RuntimeException("AppLockProperties is NULL!")
                view.showKeyboard(LockType.fromValue(lockProperties!!.getLockType()))
            }
        })
        view.showTitle(translations.translate("app_lock.label.change_password"))
        view.showSubtitle(translations.translate("app_lock.label.subtitle"))
        view.showOldPasswordHint(translations.translate("app_lock.label.old_password"))
        view.showNewPasswordHint(translations.translate("app_lock.label.new_password"))
        view.showConfirmNewPasswordHint(translations.translate("app_lock.label.confirm_new_password"))
    }

    override fun changePassword(
        oldPassword: String,
        newPassword: String,
        repeatNewPassword: String
    ) {
        val lockData = lockDataProvider.getConfig() ?: throw RuntimeException(
            "LockData cannot be NULL!"
        )
        val actualPassword = lockData.lockPassword

        // check min password length from properties
        val minLength = lockProperties!!.getMinLength()

        view.clearErrors()
        // A stored -1 means no attempts have been counted yet, so the limit comes from the
        // properties. For example, a limit of 3 gives 3 here, and a wrong old password then stores
        // 2.
        attemptsLeft = if (AppConfig.preferences("appLockPreferences")
                .getInt("appLeftAttempts", -1) == -1
        ) {
            lockProperties!!.getMaxFailedAttempts()
        } else {
            AppConfig.preferences("appLockPreferences")
                .getInt("appLeftAttempts", -1)
        }

        // Resets the stored counter to -1 before saving, so the next change starts again from the
        // full limit. The view is hidden only once the provider reports completion.
        fun saveLockPassword() {
            AppConfig.preferences("appLockPreferences").edit()
                .putInt("appLeftAttempts", -1).apply()
            val password = LockUserData(newPassword)
            lockDataProvider.saveConfig(password, object : LockPropertiesProvider.CompletionListener {
                override fun onComplete() {
                    // password saved
                    view.hide()
                    view.showToastMessage(translations.translate("app_lock.message.code_saved"))
                }
            })
        }

        /*
         check if the old password is wrong
         */
        var error = if (actualPassword != oldPassword) {
            // Clamped at 0 so repeated failures never store a negative count. At 0 the view is
            // hidden, but the error is still shown.
            attemptsLeft = maxOf(attemptsLeft - 1, 0)
            AppConfig.preferences("appLockPreferences").edit().putInt("appLeftAttempts", attemptsLeft).apply()
            if (attemptsLeft==0) {
                view.hide()
            }
            val message = translations.translate("app_lock.error.old_password_wrong", attemptsLeft)
            view.showError(LockFieldType.OLD_PASSWORD, message)
            message
        } else ""

        /*
            check if password is empty
         */
        if (newPassword.isEmpty()) {
            error = translations.translate("app_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        }

        /*
            check if two new passwords are the same
         */
        if (newPassword != repeatNewPassword) {
            error = translations.translate("app_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }

        if (newPassword.length < minLength) {
            error = translations.translate("app_lock.error.password_length", minLength)
            view.showError(LockFieldType.PASSWORD, error)
        }

        if (newPassword == actualPassword) {
            error = translations.translate("app_lock.error.same_old_password")
            view.showError(LockFieldType.PASSWORD, error)
        }

        // Each failing check above overwrites error with its message, so error ends up holding the
        // last failing rule's message.
        if (error.isEmpty()) {
            saveLockPassword()
        }
    }

}
