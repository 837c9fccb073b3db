/*
 * Reads the system animator duration scale, using 1.0 when the setting is absent or the platform
 * is older than API 16.
 */
package o;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class AnimationScaleUtil {
    public static float getAnimatorDurationScale(ContentResolver contentResolver) {
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1.0f);
        }
        // API 16 keeps this setting in Settings.System rather than Settings.Global.
        if (Build.VERSION.SDK_INT == 16) {
            return Settings.System.getFloat(contentResolver, "animator_duration_scale", 1.0f);
        }
        return 1.0f;
    }
}
