package o;

import android.os.Build;
import androidx.camera.core.impl.Quirk;

/**
 * Quirk for a fixed set of device models.
 */
public final class AffectedDevicesQuirk implements Quirk {
    /**
     * Returns whether the current device is one of the affected brand and model pairs.
     */
    public static boolean needsWorkaround() {
        // Brand and model are compared ignoring case and must match as a pair; the same model
        // under another brand is not affected.
        return ("motorola".equalsIgnoreCase(Build.BRAND) && "MotoG3".equalsIgnoreCase(Build.MODEL))
                || ("samsung".equalsIgnoreCase(Build.BRAND) && "SM-G532F".equalsIgnoreCase(Build.MODEL))
                || ("samsung".equalsIgnoreCase(Build.BRAND) && "SM-J700F".equalsIgnoreCase(Build.MODEL));
    }
}
