/*
 * Wraps a camera2 CaptureCallback so it can be passed where a CameraCaptureCallback is expected,
 * and refuses a null callback.
 */
package o;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.impl.CameraCaptureCallback;

public final class CaptureCallbackWrapper extends CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback captureCallback) {
        // A null callback fails here, at construction, rather than later at first use.
        if (captureCallback == null) {
            throw new NullPointerException("captureCallback is null");
        }
        this.captureCallback = captureCallback;
    }
}
