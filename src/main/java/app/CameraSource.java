/*
 * Declares a source of cameras that lists available camera ids, returns an internal camera for an
 * id and exposes a config object; the nested factory builds a source from a context, thread config
 * and selector.
 */
package app;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraThreadConfig;

import java.util.Set;

public interface CameraSource {
    Set<String> getAvailableCameraIds();

    CameraInternal getCameraInternal(String cameraId)
            throws CameraUnavailableException;

    Object getCameraConfig();

    public interface Factory {
        CameraSource create(
                Context context, CameraThreadConfig threadSettings,
                CameraSelector configuration
        ) throws InitializationException;
    }
}
