package app;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

public final class LockPasswordPresenter implements PasswordLockContract.Presenter {
    private PasswordLockContract.View view;
    private LockLoader lockLoader;
    ListenerRegistry listenerRegistry;
    private StringResolver stringResolver;
    private SessionListener sessionListener;

    /**
     * Creates the presenter.
     *
     * @param lockLoader     Password Loader
     * @param view           PasswordView
     */
    public LockPasswordPresenter(LockLoader lockLoader,
                                 PasswordLockContract.View view) {
        this.stringResolver = AppServices.getStringResolver();
        this.listenerRegistry = ListenerRegistry.getInstance();
        this.sessionListener = SessionListener.Holder.getInstance();
        this.lockLoader = lockLoader;
        this.view = view;
    }

    @Override
    public void loadLock() {
        lockLoader.load(new LockLoader.LoadCallback() {

            @Override
            public void onLoaded(LockProperties lockProperties) {
                LockType keyboardType = LockType.fromValue(lockProperties.getLockType());
                view.showKeyboard(keyboardType);
                view.showTitleText(stringResolver.getString(lockProperties.getLockTitle()));
                view.showSubtitleText(stringResolver.getString(lockProperties.getLockSubtitle()));
                view.showPasswordHint(stringResolver.getString("app_lock.label.password"));
                view.showPasswordConfirmHint(stringResolver.getString("app_lock.label.password_confirm"));
            }
        });
    }

    @Override
    public void savePassword(String password, String confirm) {
        lockLoader.load(new PasswordValidator(password, confirm));
    }

    private final class PasswordValidator implements LockLoader.LoadCallback, LockLoader.SaveCallback {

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
            String errorMessage = "";
            int minLength = lockProperties.getMinLength();
            view.clearErrors();
            if (password.isEmpty()) {
                errorMessage = stringResolver.getString("app_lock.error.password_empty");
                view.showError(LockFieldType.PASSWORD, errorMessage);
            }
            if (!password.equals(confirmation)) {
                errorMessage = stringResolver.getString("app_lock.error.password_different");
                view.showError(LockFieldType.CONFIRM_PASSWORD, errorMessage);
            }
            if (password.length() < minLength) {
                errorMessage = stringResolver.getFormattedString("app_lock.error.password_length", minLength);
                view.showError(LockFieldType.PASSWORD, errorMessage);
            }
            if (errorMessage.isEmpty()) {
                PasswordLock lockToSave = new PasswordLock(password);
                lockLoader.save(lockToSave, this);
            }
        }

        @Override
        public void onSaved() {
            SessionListener sessionListener = LockPasswordPresenter.this.sessionListener;
            AppServices.getPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            view.showToastMessage(stringResolver.getString("app_lock.message.code_saved"));
            view.dismiss(new StopCallbackAdapter(this));
        }
    }
}
