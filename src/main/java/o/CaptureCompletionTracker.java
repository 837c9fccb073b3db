package o;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Submits capture requests and, when the quirk is present, combines the caller's callback with one
 * that completes the pending completer on the first capture start or cancels it on abort.
 */
public final class CaptureCompletionTracker {
    public final Object lock = new Object();
    public boolean combinedCallbackUsed;
    public CallbackToFutureAdapter.Completer<Void> completer;
    public final ResultFuture<Void> sessionFuture;

    public final boolean useCombinedCallback;
    private final CameraCaptureSession.CaptureCallback stateCallback =
            new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession session,
                                             CaptureRequest request, long timestamp,
                                             long frameNumber) {
                    // The completer is cleared after first use, so only the first capture start
                    // completes the future, and later starts do nothing.
                    if (completer != null) {
                        completer.AudioAttributesCompatParcelizer(null);
                        completer = null;
                    }
                }

                @Override
                public void onCaptureSequenceAborted(CameraCaptureSession session,
                                                     int sequenceId) {
                    // An abort cancels the future only if no capture has started yet; once
                    // completed, the completer is null and this does nothing.
                    if (completer != null) {
                        completer.setCancelled();
                        completer = null;
                    }
                }
            };

    /**
     * Constructs a {@link CaptureCompletionTracker}.
     *
     * <p>If the quirk is present, the session future completes through the combined callback;
     * otherwise it is an immediate future.
     */
    public CaptureCompletionTracker( QuirkSet cameraQuirks) {
        this.useCombinedCallback = cameraQuirks.contains(CaptureStartQuirk.class);
        if (this.useCombinedCallback) {
            // With the quirk, callers waiting on this future wait until a capture submitted
            // through submitRequest starts or is aborted.
            this.sessionFuture = CallbackToFutureAdapter.getFuture(new FocusCallback(this));
        } else {
            // Without the quirk there is nothing to wait for, so the future is already complete
            // with null.
            this.sessionFuture = ResultFutures.immediate((Object)null);
        }

    }

    /**
     * Submits the capture request through the given submitter.
     */
    public final int submitRequest( CaptureRequest captureRequest,  CameraCaptureSession.CaptureCallback captureCallback,
                       CaptureSubmitter captureSubmitter) throws CameraAccessException {
        int result;
        CameraCaptureSession.CaptureCallback callback;
        // The callback choice and the submission happen under one lock, so concurrent calls submit
        // one at a time.
        synchronized(this.lock){

            if (this.useCombinedCallback) {
                // Wrapping the caller's callback lets the tracker see the same capture events
                // without the caller changing its callback.
                List callbacks = Arrays.asList(new CameraCaptureSession.CaptureCallback[]{this.stateCallback, captureCallback});
                SessionCaptureCallbacks.Combined combinedCallback = new SessionCaptureCallbacks.Combined(callbacks);
                // Set on any submission with the quirk and never reset here.
                this.combinedCallbackUsed = true;
                callback = combinedCallback;
            } else {
                callback = captureCallback;
            }

            result = captureSubmitter.capture(captureRequest, callback);

        } return result;
    }

    /**
     * Creates a session future for the given camera device, configuration and surfaces.
     */
    @FunctionalInterface
    public interface SessionCreator {
        ResultFuture<Void> create( CameraDevice cameraDevice,  CaptureSessionConfig config,
                                        List<DeferrableSurface> deferrableSurfaces);
    }

    /** This is used to substitute for a CameraCaptureSession in submitRequest(). */
    @FunctionalInterface
    public interface CaptureSubmitter {
        /**
         * submitRequest returns this value unchanged.
         */
        int capture( CaptureRequest request,  CameraCaptureSession.CaptureCallback listener) throws CameraAccessException;
    }
}
