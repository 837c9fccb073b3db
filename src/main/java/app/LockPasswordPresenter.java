/*
 * Drives the screen for setting a lock password. On resume it loads lock properties and pushes the
 * keyboard type, translated title, subtitle and field hints to the view. On submit it loads the
 * properties again and hands them to an inner validator, which checks the entered password against
 * them, reports field errors, and saves the password only when every check passes. After the save
 * completes it writes the attempts preference, shows a confirmation message and dismisses the
 * screen through the lock manager.
 */
package app;

import shared.AppConfig;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

import common.LockPropertiesProvider;
import o.AppLockManager;
import o.LockUserData;
import o.SetLockContracts;
import o.TrHelper;

public final class LockPasswordPresenter implements SetLockContracts.Presenter {
    private SetLockContracts.Screen view;
    private LockPropertiesProvider lockLoader;
    AppLockManager listenerRegistry;
    private TrHelper stringResolver;
    /**
     * Holds the same AppLockManager singleton as listenerRegistry; its dismissLock is the action
     * handed to the view once a password is saved.
     */
    private AppLockManager sessionListener;

    /**
     * Creates the presenter.
     *
     * @param lockLoader     Password Loader
     * @param view           PasswordView
     */
    public LockPasswordPresenter(LockPropertiesProvider lockLoader,
                                 SetLockContracts.Screen view) {
        this.stringResolver = TrHelper.getInstance();
        this.listenerRegistry = AppLockManager.getInstance();
        this.sessionListener = AppLockManager.getInstance();
        this.lockLoader = lockLoader;
        this.view = view;
    }

    @Override
    public void onScreenResumed() {
        // Properties are fetched again on every resume rather than kept in the presenter.
        lockLoader.loadProperties(new LockPropertiesProvider.PropertiesCallback() {

            @Override
            public void onLoaded(LockProperties lockProperties) {
                LockType keyboardType = LockType.fromValue(lockProperties.getLockType());
                view.showKeyboard(keyboardType);
                view.showTitleText(stringResolver.translate(lockProperties.getLockTitle()));
                view.showSubtitleText(stringResolver.translate(lockProperties.getLockSubtitle()));
                view.showPasswordHint(stringResolver.translate("app_lock.label.password"));
                view.showPasswordConfirmHint(stringResolver.translate("app_lock.label.password_confirm"));
            }
        });
    }

    @Override
    public void onPasswordSubmitted(String password, String confirm) {
        // Validation waits for the properties because the minimum length comes from them; the
        // validator receives them in its onLoaded.
        lockLoader.loadProperties(new PasswordValidator(password, confirm));
    }

    /**
     * Serves as both the load callback and the save listener, so saveConfig reports back to the
     * same object that validated the input.
     */
    private final class PasswordValidator implements LockPropertiesProvider.PropertiesCallback, LockPropertiesProvider.CompletionListener {

        private String password;
        private String confirmation;

        /**
         * Creates a validator for the entered values.
         *
         * @param password     password
         * @param confirmation password confirmation
         */
        PasswordValidator(String password, String confirmation) {
            this.password = password;
            this.confirmation = confirmation;
        }

        @Override
        public void onLoaded(LockProperties lockProperties) {
            // Stays empty unless a check fails, and all three checks run, so several errors can
            // show at once; for example password abc, confirmation abd and minimum 4 give a
            // mismatch error and a length error, and nothing is saved.
            String errorMessage = "";
            int minLength = lockProperties.getMinLength();
            // Removes errors left from an earlier submission before new ones are shown.
            view.clearErrors();
            if (password.isEmpty()) {
                errorMessage = stringResolver.translate("app_lock.error.password_empty");
                view.showError(LockFieldType.PASSWORD, errorMessage);
            }
            if (!password.equals(confirmation)) {
                errorMessage = stringResolver.translate("app_lock.error.password_different");
                view.showError(LockFieldType.CONFIRM_PASSWORD, errorMessage);
            }
            if (password.length() < minLength) {
                errorMessage = stringResolver.translate("app_lock.error.password_length", minLength);
                view.showError(LockFieldType.PASSWORD, errorMessage);
            }
            if (errorMessage.isEmpty()) {
                LockUserData lockToSave = new LockUserData(password, false);
                lockLoader.saveConfig(lockToSave, this);
            }
        }

        @Override
        public void onComplete() {
            // Runs when saveConfig calls back onComplete, which this object requests only after
            // all checks passed.
            AppConfig.preferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            view.showToastMessage(stringResolver.translate("app_lock.message.code_saved"));
            view.dismiss(sessionListener::dismissLock);
        }
    }
}
