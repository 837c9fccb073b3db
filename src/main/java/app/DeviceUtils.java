/*
 * Static helpers for device facts and UI chores: dp conversion, camera and fingerprint checks,
 * showing and hiding the soft keyboard, SDK-level tests and a cached language lookup. The first
 * static fields are read from o.AppContextHolder.context when the class loads, so that context
 * must already be set before any member is first used. The locale, the mapped language and the
 * language code are cached lazily in static fields that the getters share, and clearCache resets
 * all three.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public final class DeviceUtils {
    /**
     * Read once at class initialization. If it is null, the displayMetrics initializer below
     * throws and class loading fails.
     */
    private static Context appContext = o.AppContextHolder.context;
    private static DisplayMetrics displayMetrics = appContext
            .getApplicationContext()
            .getResources()
            .getDisplayMetrics();
    /**
     * Copied once as a float, so scaleByDensity keeps using the density from class load.
     */
    private static float density = DeviceUtils.displayMetrics.density;

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by the metrics' density. For example, a
     * density of 2.0 turns 16dp into 32px.
     */
    public static float dpToPx(float dip) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics
        );
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /**
     * True only when CameraManager lists at least one camera id and the package manager also
     * reports FEATURE_CAMERA. The feature is queried only when the count is positive.
     */
    public static boolean hasCamera(Context context) {
        boolean hasCamera = false;
        PackageManager pm = context.getPackageManager();
        if (getCameraCount(context) > 0) {
            hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
        return hasCamera;
    }

    /**
     * A CameraAccessException counts as zero cameras, so hasCamera then returns false.
     */
    private static int getCameraCount(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = manager.getCameraIdList();
            return cameraIds.length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the view is not yet the input method's active view, the request is not dropped but
        // retried after a delay.
        if (imm.isActive(view)) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            showKeyboardDelayed(context, view);
        }
    }

    public static void showKeyboardDelayed(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Runs 500 ms later on the view's message queue. The delayed call does not check again
        // whether the view is active.
        view.postDelayed(() ->
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED),
                500);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isTiramisuOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Returns a fixed string for API levels 21 to 28 and Build.VERSION.RELEASE for any other
     * level. For example, API 28 gives 9.0, while API 29 returns the device's own release string.
     */
    public static String getAndroidVersionName() {
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP:
                return "5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "5.1";
            case Build.VERSION_CODES.M:
                return "6.0";
            case Build.VERSION_CODES.N:
                return "7.0";
            case Build.VERSION_CODES.N_MR1:
                return "7.1";
            case Build.VERSION_CODES.O:
                return "8.0";
            case Build.VERSION_CODES.O_MR1:
                return "8.1";
            case Build.VERSION_CODES.P:
                return "9.0";
            default:
                return Build.VERSION.RELEASE;
        }
    }

    /**
     * Below API level M it returns false without touching the service. A null FingerprintManager
     * also gives false.
     */
    public static boolean hasFingerprint(Context applicationContext) throws SecurityException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager)
                    applicationContext.getSystemService(Context.FINGERPRINT_SERVICE);
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        }
        return false;
    }

    private static String cachedLanguage;

    private static Locale locale;
    private static String cachedLanguageCode;
    /**
     * Lower-cases the code and maps in, iw and ji to id, he and yi. For example, IW becomes he,
     * while fr passes through unchanged.
     */
    private static String mapLanguageCode(String languageCode) {
        String lang = languageCode.toLowerCase().intern();
        switch (lang) {
            case "in": {
                return "id";
            }
            case "iw": {
                return "he";
            }
            case "ji": {
                return "yi";
            }
            default: {
                return lang;
            }
        }
    }

    /**
     * Caches Locale.getDefault() on first use, so later changes to the default locale are not seen
     * until clearCache runs.
     */
    public static Locale getLocale() {
        if (DeviceUtils.locale == null) {
            DeviceUtils.locale = Locale.getDefault();
        }
        return DeviceUtils.locale;
    }

    /**
     * Uses the device's locale with the in/iw/ji mapping.
     * @return the cached language code based on the set locale
     */
    public static String getLanguageCode() {
        // The code is copied from cachedLanguage, so both fields hold the same mapped value. For
        // example, a locale whose language is in gives id for both.
        if (DeviceUtils.cachedLanguageCode == null) {
            if (DeviceUtils.cachedLanguage == null) {
                if (locale == null) {
                    DeviceUtils.locale = Locale.getDefault();
                }
                DeviceUtils.cachedLanguage = mapLanguageCode(locale.getLanguage());
            }
            DeviceUtils.cachedLanguageCode = DeviceUtils.cachedLanguage;
        }
        return DeviceUtils.cachedLanguageCode;
    }

    /**
     * Uses the device's locale with the in/iw/ji mapping.
     * @return the mapped language code based on the device and check for languages codes that have changed.
     */
    public static String getMappedLanguage() {
        if (DeviceUtils.cachedLanguage == null) {
            if (DeviceUtils.locale == null) {
                DeviceUtils.locale = Locale.getDefault();
            }
            DeviceUtils.cachedLanguage = mapLanguageCode(locale.getLanguage());
        }
        return DeviceUtils.cachedLanguage;
    }

    /**
     * Resets all three cached values so the next getter reads Locale.getDefault() again. Display
     * metrics and density are not refreshed.
     */
    public static void clearCache() {
        DeviceUtils.cachedLanguage = null;
        DeviceUtils.locale = null;
        DeviceUtils.cachedLanguageCode = null;
    }

    /**
     * Uses the device's locale
     * @return the device language
     */
    public static String getLocaleLanguage() {
        if (DeviceUtils.locale == null) {
            DeviceUtils.locale = Locale.getDefault();
        }
        // Returns the raw language without the in/iw/ji mapping, so it can differ from
        // getMappedLanguage for those codes.
        return locale.getLanguage();
    }

    public static float scaleByDensity(float value) {
        return value * density;
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display on every call, unlike
     * dpToPx, which uses the metrics cached at class load.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Reads the application context's configuration, not an activity's. The boxed result is never
     * null.
     */
    public static Boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE  == appContext.getResources().getConfiguration().orientation;
    }

    /**
     * FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
     * displays. A null activity is ignored.
     */
    public static void setSecure(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Acts only when a view has focus, because that view's window token is needed to hide the
        // keyboard.
        if (activity != null && activity.getCurrentFocus() != null) {
            View view = activity.getCurrentFocus();
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getPlatformName() {
        return "android";
    }
}
