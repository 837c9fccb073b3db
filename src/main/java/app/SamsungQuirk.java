/*
 * Camera quirk check that is true only on Samsung-brand devices running below Android 10 (API Q).
 */
package app;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

public class SamsungQuirk implements Quirk {
    public static boolean isSamsungBeforeQ() {
        // The brand match ignores case.
        return "Samsung".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
