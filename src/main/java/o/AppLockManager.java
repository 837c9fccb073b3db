/*
 * Coordinates an app-lock feature: it shows a set-lock or show-lock dialog fragment under one
 * fixed tag, loads lock properties asynchronously, reports whether the lock is active, checks
 * reset intents against a stored reset request, and notifies a one-shot dismiss listener. The
 * single instance comes from getInstance through a lazily created holder. The properties field
 * stays null until the callback registered by loadProperties delivers them, and getProperties
 * throws before that. Most methods also advance two shared static counters, indexA and indexB,
 * modulo 128. One preference key is built at runtime by decodeChars, which loops over a char array
 * and calls helper methods it looks up by reflection.
 */
package o;

import shared.AppConfig;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirero.android.intents.ResetAppLockIntent;
import com.prirero.android.lock.app.set.SetLockFragment;
import com.prirero.android.lock.app.show.ShowLockFragment;
import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

import app.DeviceUtils;
import common.LockPropertiesProvider;

/**
 * Instances come from getInstance, which returns the Holder instance built through the
 * package-private byte constructor.
 */
public class AppLockManager implements AppLockApi {
    /**
     * Serves as the source array that decodeName reads from.
     */
    public static final byte[] EMPTY_BYTES = {};
    public static final int ENCODING_SEED;

    /**
     * decodeIndexA and decodeIndexB are advanced only inside decodeChars and are kept apart from
     * indexA and indexB, which the other methods update.
     */
    private static int decodeIndexA;
    private static int decodeIndexB;
    private static int indexA;
    private static int indexB;
    /**
     * XORed with a constant to seed DecodeState.prepare, and also passed as the third argument to
     * the per-character helper in decodeChars.
     */
    private static long decodeKey;

    /**
     * Set by setDismissListener and cleared by notifyDismissed right after it is invoked, so each
     * registered listener fires at most once.
     */
    private AppLockApi.SetLockDismissListener dismissListener;

    /**
     * The application object is used as the Context for preferences and toasts, and as the source
     * of the current account key in handleResetIntent.
     */
    private PrireRoApplication lockKeys = PrireRoApplication.INSTANCE;
    /**
     * Null until assignProperties runs from the provider callback. isLockActive treats null as
     * inactive, while getProperties throws on null.
     */
    private LockProperties properties;

    static {
        // Starting values: indexA and decodeIndexA are 0, and indexB and decodeIndexB are 1. Every
        // later update adds a fixed step and reduces the result modulo 128.
        ENCODING_SEED = 236;
        decodeIndexA = 0;
        decodeIndexB = 1;
        indexA = 0;
        indexB = 1;
        decodeKey = -4772954301816965181L;
    }

    /**
     * The byte argument is ignored. This overload only delegates to the private constructor, so
     * that Holder can create the instance.
     */
    AppLockManager(byte b) {
        this();
    }

    private AppLockManager() {
    }

    /** Whether the set-lock screen was dismissed in this run (AlertFunction waits for it before showing). */
    private static boolean lockDismissed;

    /**
     * Reflects the static flag that notifyDismissed sets. Nothing here sets it back to false, so
     * once it is true it stays true for the life of the process.
     */
    public static boolean isLockDismissed() {
        return lockDismissed;
    }

    /**
     * The nested class is initialised by the JVM only on first access, so INSTANCE is created
     * once, on the first getInstance call.
     */
    static final class Holder {
        private static final AppLockManager INSTANCE = new AppLockManager((byte) 0);
    }

    /**
     * Static bridge used by the anonymous callback in loadProperties. It stores the properties on
     * the given instance and returns the same object.
     */
    static LockProperties assignProperties(AppLockManager appLockManager, LockProperties properties) {
        int next = AppLockManager.indexA + 119;
        AppLockManager.indexB = next % 128;
        appLockManager.properties = properties;
        int check = AppLockManager.indexB + 59;
        AppLockManager.indexA = check % 128;
        if (check % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return properties;
    }

    /**
     * The first call triggers Holder's class initialisation and creates the instance. Later calls
     * return that same object.
     */
    public static AppLockManager getInstance() {
        int next = AppLockManager.indexA + 39;
        AppLockManager.indexB = next % 128;
        AppLockManager instance = Holder.INSTANCE;
        if (next % 2 == 0) {
            int crash = 37 / 0;
        }
        return instance;
    }

    /**
     * Requires a non-null FragmentManager and throws RuntimeException otherwise. When the
     * preference read by hasPasscode is true, no dialog is shown at all.
     */
    public final void showLockScreen(LockCommand lockCommand, FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            throw new RuntimeException("FragmentManager is NULL!");
        }
        if (hasPasscode()) {
            return;
        }
        // The choice depends on the declaration order of LockCommand: ordinal 0 shows
        // SetLockFragment, ordinal 1 shows ShowLockFragment, and any other ordinal shows nothing.
        // Reordering the enum constants changes which screen appears.
        int ordinal = lockCommand.ordinal();
        if (ordinal == 0) {
            showFragment(fragmentManager, SetLockFragment.newInstance());
        } else {
            int next = AppLockManager.indexA + 109;
            AppLockManager.indexB = next % 128;
            if (ordinal == 1) {
                int check = AppLockManager.indexB + 83;
                AppLockManager.indexA = check % 128;
                showFragment(fragmentManager, ShowLockFragment.newInstance());
            }
        }
    }

    /**
     * Reads a boolean from the default SharedPreferences under a key that decodeChars produces
     * into an Object array.
     */
    private boolean hasPasscode() {
        int next = AppLockManager.indexB + 13;
        AppLockManager.indexA = next % 128;
        SharedPreferences preferences;
        Object key;
        if (next % 2 != 0) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this.lockKeys);
            Object[] decoded = new Object[0];
            decodeChars(View.getDefaultSize(1, 1), new char[]{}, decoded);
            key = decoded[1];
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(this.lockKeys);
            Object[] decoded = new Object[1];
            decodeChars(View.getDefaultSize(0, 0), new char[]{}, decoded);
            key = decoded[0];
        }
        // The key is interned before the lookup. A missing entry yields false, which lets
        // showLockScreen continue on to showing a fragment.
        boolean value = preferences.getBoolean(((String) key).intern(), false);
        int check = AppLockManager.indexB + 125;
        AppLockManager.indexA = check % 128;
        if (check % 2 != 0) {
            ((AppLockManager) null).superHashCode();
        }
        return value;
    }

    /**
     * Registers a callback only while properties are still null. Loading is asynchronous, so
     * getProperties called right after this may still throw. Each call made before the first
     * result arrives registers another callback, and each callback overwrites the field when it
     * fires.
     */
    public final void loadProperties() {
        int next = AppLockManager.indexA + 43;
        AppLockManager.indexB = next % 128;
        LockProperties current = this.properties;
        if (next % 2 == 0) {
            int crash = 29 / 0;
        }
        if (current == null) {
            final AppLockManager appLockManager = this;
            registerListener(new LockPropertiesProvider.PropertiesCallback() {
                @Override
                public final void onLoaded(LockProperties properties) {
                    AppLockManager.assignProperties(appLockManager, properties);
                }
            });
        }
        int check = AppLockManager.indexB + 37;
        AppLockManager.indexA = check % 128;
        if (check % 2 != 0) {
            int crash = 71 / 0;
        }
    }

    /**
     * Callers must wait until the loadProperties callback has delivered a value; until then this
     * throws RuntimeException.
     */
    public final LockProperties getProperties() {
        int next = AppLockManager.indexB + 85;
        AppLockManager.indexA = next % 128;
        LockProperties lockProperties = this.properties;
        if (lockProperties == null) {
            throw new RuntimeException("AppLock properties are NULL, did you init AppLockManager ?");
        }
        int check = AppLockManager.indexA + 81;
        AppLockManager.indexB = check % 128;
        if (check % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return lockProperties;
    }

    /**
     * Forwards the callback to the LockPropertiesProvider returned by
     * DatadogUserInfoProvider.performanceMetric(). Both branches make the same loadProperties
     * call.
     */
    public static void registerListener(LockPropertiesProvider.PropertiesCallback callback) {
        int next = AppLockManager.indexB + 75;
        AppLockManager.indexA = next % 128;
        if (next % 2 == 0) {
            DatadogUserInfoProvider.performanceMetric().loadProperties(callback);
        } else {
            LockPropertiesProvider repository = DatadogUserInfoProvider.performanceMetric();
            repository.loadProperties(callback);
            ((AppLockManager) null).superHashCode();
        }
    }

    /**
     * Does nothing when a fragment tagged "app_lock_fragment" already exists, so repeated calls do
     * not stack dialogs. The same tag is used here, in hasLockFragment and in dismissFragment, so
     * all three must stay in agreement.
     */
    private static void showFragment(FragmentManager fragmentManager, DialogFragment dialogFragment) {
        int next = AppLockManager.indexB + 31;
        AppLockManager.indexA = next % 128;
        if (next % 2 != 0) {
            boolean shown = hasLockFragment(fragmentManager);
            int crash = 29 / 0;
            if (shown) {
                return;
            }
        } else if (hasLockFragment(fragmentManager)) {
            return;
        }
        // The keyboard is hidden before the dialog is shown. The dialog is then added under the
        // shared tag, which later lookups depend on.
        DeviceUtils.hideKeyboard(dialogFragment.getActivity());
        dialogFragment.show(fragmentManager, "app_lock_fragment");
        int check = AppLockManager.indexB + 3;
        AppLockManager.indexA = check % 128;
    }

    /**
     * Returns false whenever properties have not been loaded, the preference flag read by
     * hasPasscode is set, or properties.isLockEnabled() is false.
     */
    public final boolean isLockActive() {
        boolean active = true;
        LockProperties current = this.properties;
        if (current != null) {
            int next = AppLockManager.indexB + 39;
            AppLockManager.indexA = next % 128;
            if (!hasPasscode()) {
                int step = AppLockManager.indexB + 71;
                AppLockManager.indexA = step % 128;
                if (this.properties.isLockEnabled()) {
                    int check = AppLockManager.indexB + 57;
                    AppLockManager.indexA = check % 128;
                    if (check % 2 != 0) {
                        active = false;
                    }
                } else {
                    active = false;
                }
            } else {
                active = false;
            }
        } else {
            active = false;
        }
        int last = AppLockManager.indexB + 125;
        AppLockManager.indexA = last % 128;
        return active;
    }

    /**
     * Returns false whenever the provider's getConfig() returns null.
     */
    public static boolean isInitialized() {
        int next = AppLockManager.indexB + 23;
        AppLockManager.indexA = next % 128;
        LockUserData session = DatadogUserInfoProvider.performanceMetric().getConfig();
        boolean initialized = false;
        if (session != null) {
            int check = AppLockManager.indexA + 67;
            AppLockManager.indexB = check % 128;
            if (check % 2 != 0) {
                initialized = true;
            }
        }
        return initialized;
    }

    /**
     * Looks up the fragment by the shared tag on the given FragmentManager.
     */
    private static boolean hasLockFragment(FragmentManager fragmentManager) {
        int next = AppLockManager.indexA + 87;
        AppLockManager.indexB = next % 128;
        boolean found = fragmentManager.findFragmentByTag("app_lock_fragment") != null;
        int check = AppLockManager.indexB + 5;
        AppLockManager.indexA = check % 128;
        if (check % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return found;
    }

    /**
     * Throws RuntimeException on a null FragmentManager. In every other case it shows one "code
     * expired" toast unless all three checks pass: a reset request is stored, its accountKey
     * equals the current account key, and the intent token equals its resetCode. Because equals is
     * called on accountKey and on token, both must be non-null.
     */
    public final void handleResetIntent(ResetAppLockIntent resetAppLockIntent, FragmentManager fragmentManager) {
        int next = AppLockManager.indexA + 97;
        AppLockManager.indexB = next % 128;
        boolean requestMissing = false;
        if (fragmentManager == null) {
            throw new RuntimeException("FragmentManager is NULL!");
        }
        TrHelper translator = TrHelper.getInstance();
        ResetCodeStore.Companion.getInstance();
        // A missing request sets requestMissing, which skips the comparison block below and falls
        // through to the single toast at the end.
        if (ResetCodeStore.getResetRequest() == null) {
            int step = AppLockManager.indexA + 51;
            AppLockManager.indexB = step % 128;
            requestMissing = true;
        }
        if (!requestMissing) {
            int check = AppLockManager.indexB + 115;
            AppLockManager.indexA = check % 128;
            ResetRequest currentResetRequestData;
            if (check % 2 != 0) {
                ResetCodeStore.Companion.getInstance();
                currentResetRequestData = ResetCodeStore.getResetRequest();
                boolean equals = currentResetRequestData.accountKey.equals(this.lockKeys.getCurrentAccountKey());
                int length = ((Object[]) null).length;
                if (!equals) {
                    Toast.makeText(this.lockKeys,
                            translator.translate("app_lock.forgot_password.code_expired"), 1).show();
                    return;
                }
            } else {
                ResetCodeStore.Companion.getInstance();
                currentResetRequestData = ResetCodeStore.getResetRequest();
                if (!currentResetRequestData.accountKey.equals(this.lockKeys.getCurrentAccountKey())) {
                    Toast.makeText(this.lockKeys,
                            translator.translate("app_lock.forgot_password.code_expired"), 1).show();
                    return;
                }
            }
            // An exact, case-sensitive String comparison. Only a full match clears the stored code
            // and moves on to the set-lock screen.
            if (resetAppLockIntent.token.equals(currentResetRequestData.resetCode)) {
                ResetCodeStore.Companion.getInstance();
                // Overwrites the stored code with an empty string instead of removing the entry,
                // so the key remains in "appLockPreferences".
                AppConfig.preferences("appLockPreferences").edit().putString("resetAppCode", "").apply();
                // After a successful reset, dismissFragment swaps in a fresh SetLockFragment so
                // the user can choose a new lock.
                dismissFragment(fragmentManager);
                return;
            }
            Toast.makeText(this.lockKeys,
                    translator.translate("app_lock.forgot_password.code_expired"), 1).show();
            return;
        }
        Toast.makeText(this.lockKeys, translator.translate("app_lock.forgot_password.code_expired"), 1).show();
    }

    /**
     * Replaces any listener registered earlier. The new one is called at most once, by the next
     * notifyDismissed.
     */
    public final void setDismissListener(AppLockApi.SetLockDismissListener listener) {
        int next = AppLockManager.indexA + 19;
        AppLockManager.indexB = next % 128;
        this.dismissListener = listener;
        int check = AppLockManager.indexB + 75;
        AppLockManager.indexA = check % 128;
        if (check % 2 != 0) {
            ((AppLockManager) null).superHashCode();
        }
    }

    /**
     * Dismisses the tagged dialog if one exists. Whether or not it existed, it then replaces the
     * contents of activityContainer with a new SetLockFragment under the same tag, so
     * hasLockFragment finds it afterwards.
     */
    private static void dismissFragment(FragmentManager fragmentManager) {
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag("app_lock_fragment");
        if (findFragmentByTag != null) {
            int next = AppLockManager.indexA + 77;
            AppLockManager.indexB = next % 128;
            ((DialogFragment) findFragmentByTag).dismiss();
            int check = AppLockManager.indexB + 51;
            AppLockManager.indexA = check % 128;
        }
        // Replace the dismissed dialog with the set-lock screen
        FragmentTransaction fragmentTransactionBuilder = fragmentManager.beginTransaction();
        fragmentTransactionBuilder.setCustomAnimations(2130772000, 2130772003, 2130772003, 2130772001);
        // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN. The four arguments on the line above
        // are animation resource ids for enter, exit, pop-enter and pop-exit.
        fragmentTransactionBuilder.setTransition(4097);
        fragmentTransactionBuilder.replace(com.prirero.reraa17.R.id.activityContainer, SetLockFragment.newInstance(),
                "app_lock_fragment");
        // commit() schedules the transaction rather than running it at once. If it is called after
        // the activity has saved its state, androidx throws IllegalStateException.
        fragmentTransactionBuilder.commit();
    }

    /**
     * Public entry point for the dismiss event. It marks the lock as dismissed and fires the
     * registered listener through notifyDismissed.
     */
    public final void dismissLock() {
        int next = AppLockManager.indexB + 115;
        AppLockManager.indexA = next % 128;
        boolean odd = next % 2 != 0;
        notifyDismissed();
        if (odd) {
            ((AppLockManager) null).superHashCode();
        }
        int check = AppLockManager.indexA + 117;
        AppLockManager.indexB = check % 128;
        if (check % 2 == 0) {
            ((AppLockManager) null).superHashCode();
        }
    }

    /**
     * If the listener throws, the field is not cleared and the same listener stays registered.
     */
    private void notifyDismissed() {
        int next = AppLockManager.indexB + 9;
        AppLockManager.indexA = next % 128;
        // The flag is set before the null check, so isLockDismissed becomes true even when no
        // listener is registered.
        AppLockManager.lockDismissed = true;
        AppLockApi.SetLockDismissListener listener = this.dismissListener;
        if (listener == null) {
            return;
        }
        listener.onSetLockDismissed();
        // The field is cleared after the callback returns. A listener that calls
        // setDismissListener from inside onSetLockDismissed therefore has its new registration
        // erased here.
        this.dismissListener = null;
        int check = AppLockManager.indexA + 33;
        AppLockManager.indexB = check % 128;
    }

    // Decodes a string through reflectively resolved helper methods; the result is stored in objArr[0]
    private static void decodeChars(int i, char[] cArr, Object[] objArr) {
        // Builds a char array with DecodeState.prepare, then walks it from index 4 to the end. On
        // each pass one reflective helper returns a target char array, a second helper computes a
        // character from a mixed value, the state key and decodeKey, and a third helper receives
        // the state. The string is built from everything after the first four chars and stored in
        // objArr[0].
        try {
            DecodeState aes = new DecodeState();
            char[] read = DecodeState.prepare(AppLockManager.decodeKey ^ 0x7be7a6d9b6d46151L, cArr, i);
            // Processing starts at 4, which matches the four leading chars that are dropped when
            // the result string is built at the end.
            aes.index = 4;
            int start = AppLockManager.decodeIndexB + 7;
            AppLockManager.decodeIndexA = start % 128;
            while (aes.index < read.length) {
                int step = AppLockManager.decodeIndexB + 21;
                AppLockManager.decodeIndexA = step % 128;
                // The odd-parity path mixes read[index] with read[index - 5] using OR and then
                // continues. The even path below mixes it with read[index % 4] using XOR.
                if (step % 2 != 0) {
                    Object result;
                    try {
                        Object[] args = new Object[3];
                        args[2] = read;
                        args[1] = aes;
                        args[0] = aes;
                        int classId = TextUtils.indexOf("", "", 0) + 395;
                        char classKey = (char) (View.MeasureSpec.getMode(0) + 44091);
                        float minVolume = AudioTrack.getMinVolume();
                        Class<?> helper = (Class<?>) ClassResolver.resolve(classId, classKey,
                                3 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        result = helper.getMethod(decodeName(first, second, (byte) second), Object.class, Object.class,
                                Object.class).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps any exception thrown by the helper in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // helper's own exception. A reflection failure with no cause is rethrown
                        // as it is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The computed character is written at the current index of the array that the
                    // first helper returned.
                    char[] target = (char[]) result;
                    int position = aes.index;
                    long mixed = read[aes.index] | read[aes.index - 5];
                    long stateKey = aes.key;
                    long key = AppLockManager.decodeKey;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = stateKey;
                        args[0] = mixed;
                        Class<?> helper = (Class<?>) ClassResolver.resolve(AndroidCharacter.getMirror('0') + 695,
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                KeyEvent.getDeadChar(0, 0) + 3);
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        charValue = (Character) helper.getMethod(decodeName(first, second, (byte) second), long.class,
                                long.class, long.class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    target[position] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = aes;
                        args[0] = aes;
                        int classId = 391 - TextUtils.indexOf("", '0', 0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class<?> helper = (Class<?>) ClassResolver.resolve(classId,
                                (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 3);
                        byte first = (byte) 2;
                        byte second = (byte) (first - 2);
                        helper.getMethod(decodeName(first, second, (byte) second), Object.class, Object.class)
                                .invoke(null, args);
                        // Skips the even-parity path for this pass. Any further progress of index
                        // depends on the helper that was just called.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                Object result;
                try {
                    Object[] args = new Object[3];
                    args[2] = read;
                    args[1] = aes;
                    args[0] = aes;
                    Class<?> helper = (Class<?>) ClassResolver.resolve(395 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 44091), Color.red(0) + 3);
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    result = helper.getMethod(decodeName(first, second, (byte) second), Object.class, Object.class,
                            Object.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                char[] target = (char[]) result;
                int position = aes.index;
                long mixed = read[aes.index] ^ read[aes.index % 4];
                long stateKey = aes.key;
                long key = AppLockManager.decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = stateKey;
                    args[0] = mixed;
                    int classId = ExpandableListView.getPackedPositionGroup(0L) + 743;
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class<?> helper = (Class<?>) ClassResolver.resolve(classId,
                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                            2 - TextUtils.lastIndexOf("", '0', 0));
                    byte first = (byte) 1;
                    byte second = (byte) (first - 1);
                    charValue = (Character) helper.getMethod(decodeName(first, second, (byte) second), long.class,
                            long.class, long.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                target[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = aes;
                    args[0] = aes;
                    int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 392;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    Class<?> helper = (Class<?>) ClassResolver.resolve(classId,
                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3);
                    byte first = (byte) 2;
                    byte second = (byte) (first - 2);
                    helper.getMethod(decodeName(first, second, (byte) second), Object.class, Object.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Takes the chars from offset 4 onward, so the first four are never part of the
            // result.
            objArr[0] = new String(read, 4, read.length - 4);
        } catch (Throwable thrown) {
            // Any throwable, including a checked one, leaves through sneakyThrow without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Builds the name of a reflectively invoked helper method
    private static String decodeName(byte seed, short offset, short size) {
        // Every call here passes a size of 0, so length is 1: the loop writes a single byte
        // computed from seed and returns a one-character string. The three helper names therefore
        // differ only by the seed, which is 0, 1 or 2.
        byte[] source = EMPTY_BYTES;
        int length = size * 3 + 1;
        int position = 3 - offset * 4;
        int value = seed * 2 + 67;
        byte[] result = new byte[length];
        int index = -1;
        int last = length - 1;
        if (source == null) {
            value = -value + position;
            index = -1;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            position++;
            if (index == last) {
                // This String(byte[], int) constructor uses its int as the high byte of every
                // char, so with 0 each char equals its byte value taken as unsigned.
                return new String(result, 0);
            }
            value = -source[position] + value;
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable propagates unchanged even when
     * it is checked. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(...)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's identity hash code for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
