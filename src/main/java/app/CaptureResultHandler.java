/*
 * Forwards each capture result, together with a stored token and completer, to
 * CameraControl.access$5100 and hands back that call's boolean. The nested CallbackList is a
 * single CaptureCallback that copies a list of callbacks, dropping any NoOpCaptureCallback, and
 * replays every capture event to the rest in list order. NoOpCaptureCallback ignores every event.
 * The static createDecorators builds a list of SpanDecorator objects: built-in ones kept only when
 * Config accepts their simple class name, then one ServiceNameDecorator per tag that Config
 * supplies.
 */
package app;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.datadog.trace.api.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps no state of its own beyond the two public fields, which are read afresh on each result.
 */
public final class CaptureResultHandler implements CameraControl.CaptureResultListener {
    /**
     * Passed unchanged to CameraControl.access$5100 on every result; it is public and mutable, and
     * stays null when the no-argument constructor is used.
     */
    public CallbackToFutureAdapter.write completer;
    /**
     * Sent along with the completer on each result; it is zero when the no-argument constructor is
     * used.
     */
    public long token;

    public static final class CallbackList extends CameraCaptureSession.CaptureCallback {
        /**
         * Filled only by the constructor, so later changes to the list passed in do not reach this
         * copy.
         */
        private final List<CameraCaptureSession.CaptureCallback> callbacks = new ArrayList();

        /**
         * A null list fails in the for-each loop with a NullPointerException; a list of only no-op
         * callbacks leaves this one empty, so every event is dropped.
         */
        public CallbackList(List<CameraCaptureSession.CaptureCallback> list) {
            for (CameraCaptureSession.CaptureCallback captureCallback : list) {
                // no-op callbacks are not forwarded to
                if (!(captureCallback instanceof NoOpCaptureCallback)) {
                    this.callbacks.add(captureCallback);
                }
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureBufferLost(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long j) {
            // Each callback is reached through CameraCompat.Api24Impl with the same session,
            // request, surface and frame number (j), in list order.
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                CameraCompat.Api24Impl.onCaptureBufferLost(captureCallback, cameraCaptureSession, captureRequest, surface, j);
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
            // An exception thrown by one callback ends the loop, so callbacks later in the list do
            // not see that completion.
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                captureCallback.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                captureCallback.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                captureCallback.onCaptureProgressed(cameraCaptureSession, captureRequest, captureResult);
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureSequenceAborted(CameraCaptureSession cameraCaptureSession, int i) {
            // The sequence id i is passed on unchanged to each callback.
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                captureCallback.onCaptureSequenceAborted(cameraCaptureSession, i);
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureSequenceCompleted(CameraCaptureSession cameraCaptureSession, int i, long j) {
            // Here i is the sequence id and j the last frame number, both passed on unchanged.
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                captureCallback.onCaptureSequenceCompleted(cameraCaptureSession, i, j);
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long j, long j2) {
            // Here j is the start timestamp and j2 the frame number, both passed on unchanged.
            for (CameraCaptureSession.CaptureCallback captureCallback : this.callbacks) {
                captureCallback.onCaptureStarted(cameraCaptureSession, captureRequest, j, j2);
            }
        }
    }

    /**
     * Stores both values as given, with no null check.
     */
    public CaptureResultHandler(long j, CallbackToFutureAdapter.write completer) {
        this.token = j;
        this.completer = completer;
    }

    @Override // app.CameraControl.CaptureResultListener
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        // Changes nothing here, so the same handler can receive any number of results; the outcome
        // rests entirely on CameraControl.access$5100.
        return CameraControl.access$5100(this.token, this.completer, totalCaptureResult);
    }

    public CaptureResultHandler() {
    }

    /**
     * Returns a new ArrayList: first the accepted built-ins in array order, then the tag
     * decorators in the order Config's read collection yields them.
     */
    public static List<SpanDecorator> createDecorators() {
        List<SpanDecorator> list = new ArrayList<>();
        // Two ServiceNameDecorator instances sit in this array, and both are tested under the same
        // simple name, "ServiceNameDecorator".
        for (SpanDecorator decorator : Arrays.asList(new SpanDecorator[]{new DbStatementDecorator(),
                new DbTypeDecorator(), new ForceManualDropDecorator(), new ForceManualKeepDecorator(),
                new ServiceNameDecorator(), new ServiceNameDecorator("service", false),
                new ServletContextDecorator()})) {
            Config.RemoteActionCompatParcelizer();
            // built-in decorators are enabled by their simple class name
            if (Config.RemoteActionCompatParcelizer(decorator.getClass().getSimpleName())) {
                list.add(decorator);
            }
        }
        // one service-name decorator per configured tag
        for (String tag : Config.RemoteActionCompatParcelizer().read) {
            // Added without the name check used above, and with true as the second argument, where
            // the built-in "service" decorator passes false.
            list.add(new ServiceNameDecorator(tag, true));
        }
        // When Config accepts no built-in names and read is empty, the list comes back empty
        // rather than null.
        return list;
    }

    /**
     * Every override is empty; because CallbackList skips instances of this class, it never
     * receives events forwarded by a CallbackList.
     */
    static final class NoOpCaptureCallback extends CameraCaptureSession.CaptureCallback {
        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureBufferLost(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long j) {
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureSequenceAborted(CameraCaptureSession cameraCaptureSession, int i) {
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureSequenceCompleted(CameraCaptureSession cameraCaptureSession, int i, long j) {
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long j, long j2) {
        }
    }
}
