/*
 * Holds the preview, capture, analysis and video outputs of a bound camera session, together with
 * its callbacks and a shared rotation tracker. The release method tears these down in order: it
 * detaches the outputs through the binder when one exists, clears the preview callback and the
 * restore and pending references, and then unregisters this session's rotation listener under the
 * tracker's lock.
 */
package app;

import androidx.camera.core.VideoCapture;

public abstract class CameraSession {
    public PreviewOutput pendingLayout;
    private CaptureOutput helper;
    public ObservableValue<Integer> initState;
    private OutputBinder navigation;
    public RotationTracker.Listener shiftKey;
    public PreviewOutput.Callback pendingCallback;
    public ObservableValue<ActivationViewListener> activationState;
    private AnalysisOutput sizeGranularity;
    private VideoCapture videoCapture;
    public CaptureOutput.Callback helperCallback;
    public RotationTracker shifter;
    public BoundCamera restoreState;

    public abstract BoundCamera getRestoreState();

    public final void release() {
        CallerChecks.check();
        if (navigation != null) {
            navigation.detach(pendingLayout, sizeGranularity,
                    helper, videoCapture);
        }

        // pendingLayout is dereferenced without a null check, so it must be set before release is
        // called.
        pendingLayout.setCallback(null);
        restoreState = null;
        pendingCallback = null;
        RotationTracker tracker = shifter;
        RotationTracker.Listener listener = shiftKey;

        // Drop this session's rotation listener; stop orientation updates once none is left.
        synchronized (tracker.lock) {
            RotationTracker.ListenerEntry entry = tracker.listeners.get(listener);
            // The entry is null when this listener was never registered or a previous release
            // already removed it; the emptiness check below still runs in that case.
            if (entry != null) {
                entry.enabled.set(false);
                tracker.listeners.remove(listener);
            }

            if (tracker.listeners.isEmpty()) {
                tracker.orientationListener.disable();
            }
        }

    }
}
