/*
 * Reports whether the running device's lowercased manufacturer and model exactly match a pair in a
 * fixed set, which holds one pair, and implements the CameraX Quirk interface.
 */
package o;

import android.os.Build;
import android.util.Pair;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Matches the current device against a set of known manufacturer and model pairs.
 */
public class DeviceMatcher implements androidx.camera.core.impl.Quirk {

    private static final Set<Pair<String, String>> KNOWN_DEVICES =
            new HashSet<Pair<String, String>>(Arrays.asList(
                    new Pair<String, String>("sprd", "lemp")
            ));

    public static boolean matchesDevice() {
        // Lowercasing with Locale.US keeps the match independent of the device's default locale.
        return KNOWN_DEVICES.contains(new Pair<String, String>(Build.MANUFACTURER.toLowerCase(Locale.US),
                Build.MODEL.toLowerCase(Locale.US)));
    }

}
