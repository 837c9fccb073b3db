/*
 * Reports a quirk as applying only when the device matches one brand and model,
 * case-insensitively, and the target is QuirkTarget.AFFECTED.
 */
package app;

import android.os.Build;

public class DeviceQuirkConfig implements NoOpConsentProvider {
    @Override
    public final boolean appliesTo(QuirkTarget target) {
        if (!isPositivoTwist() || target != QuirkTarget.AFFECTED) {
            return false;
        }
        return true;
    }

    public static boolean isPositivoTwist() {
        return "positivo".equalsIgnoreCase(Build.BRAND) && "twist 2 pro".equalsIgnoreCase(Build.MODEL);
    }
}
