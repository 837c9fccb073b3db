package app;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

public class PreMarshmallowQuirk implements Quirk {
    public static boolean isBeforeMarshmallow() {
        // API level 23 is Android 6.0 Marshmallow; anything lower counts.
        return Build.VERSION.SDK_INT < 23;
    }
}
