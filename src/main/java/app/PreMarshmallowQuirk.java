/*
 * Reports whether the device runs an Android API level below Marshmallow (23).
 */
package app;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

public class PreMarshmallowQuirk implements Quirk {
    public static boolean isBeforeMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
