/*
 * Reports whether the device needs a workaround: true on API 22 or lower, or when the upper-cased
 * model, such as sm-g920v, is listed.
 */
package app;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.List;

public class DeviceQuirks implements Quirk {
    private static final List<String> BLOCKED_MODELS = Arrays.asList("SM-N9208", "SM-G920V");

    public static boolean needsWorkaround() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || BLOCKED_MODELS.contains(Build.MODEL.toUpperCase());
    }
}
