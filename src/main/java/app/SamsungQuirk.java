package app;

import android.os.Build;

public class SamsungQuirk implements DeviceQuirk {
    public static boolean isSamsungBeforeQ() {
        // SDK 29 is Android Q, and the brand match ignores case.
        return "Samsung".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT < 29;
    }
}
