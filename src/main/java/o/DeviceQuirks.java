/*
 * Builds, once when the class loads, the list of quirk objects that apply to the running device,
 * and wraps it in a container that getQuirk queries by class. Each quirk is added only when its
 * own static check passes, and the list is not changed after initialization.
 */
package o;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class DeviceQuirks {
    private static final SnackbarHostKt$animatedScale$1.RemoteActionCompatParcelizer QUIRKS;

    /**
     * Delegates the lookup by class to the container built in the static initializer.
     */
    public static <T extends setSwitchTypeface> T getQuirk(Class<T> cls) {
        return QUIRKS.RemoteActionCompatParcelizer(cls);
    }

    static {
        List<setSwitchTypeface> arrayList = new ArrayList<>();
        if (setLayoutInflater.write()) {
            arrayList.add(new setLayoutInflater());
        }
        if (setInflatedId.AudioAttributesImplBaseParcelizer()) {
            arrayList.add(new setInflatedId());
        }
        if (setTitleTextAppearance.write()) {
            arrayList.add(new setTitleTextAppearance());
        }
        if (setTitleMarginBottom.IconCompatParcelizer()) {
            arrayList.add(new setTitleMarginBottom());
        }
        if (setLayoutResource.AudioAttributesCompatParcelizer()) {
            arrayList.add(new setLayoutResource());
        }
        if (showOverflowMenu.AudioAttributesCompatParcelizer()) {
            arrayList.add(new showOverflowMenu());
        }
        if (getCameraXConfig.write()) {
            arrayList.add(new getCameraXConfig());
        }
        if (setTitleTextColor.IconCompatParcelizer()) {
            arrayList.add(new setTitleTextColor());
        }
        // This quirk has no static check of its own; it is matched inline against two exact brand
        // and model pairs, compared case-insensitively.
        if (("positivo".equalsIgnoreCase(Build.BRAND) && "twist 2 pro".equalsIgnoreCase(Build.MODEL)) || ("itel".equalsIgnoreCase(Build.BRAND) && "itel w6004".equalsIgnoreCase(Build.MODEL))) {
            arrayList.add(new NodeCoordinator$invalidateParentLayer$1.AudioAttributesCompatParcelizer());
        }
        if (setTitleMarginEnd.read()) {
            arrayList.add(new setTitleMarginEnd());
        }
        if (Camera2Config$DefaultProvider.IconCompatParcelizer()) {
            arrayList.add(new Camera2Config$DefaultProvider());
        }
        // The quirks are handed over in the order they were added.
        QUIRKS = new SnackbarHostKt$animatedScale$1.RemoteActionCompatParcelizer(arrayList);
    }
}
