package app;

import android.hardware.camera2.CameraCharacteristics;

public class LegacyHardwareQuirk implements CameraQuirk {
    public static boolean isLegacyHardware(CameraCharacteristicsWrapper characteristics) {
        Integer level = (Integer) characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // 2 is INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY.
        return level != null && level.intValue() == 2;
    }
}
