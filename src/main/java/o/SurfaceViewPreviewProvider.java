/*
 * Supplies camera preview surfaces by putting a SurfaceView, sized to the request's resolution,
 * into the container. provideSurface records the size and callback, rebuilds the view, listens on
 * the request's future through the main executor, then posts work to the view. The inner
 * SurfaceCallback holds the pending request and the holder's latest size, hands over the holder
 * surface once the sizes match, and then makes the base class apply the transform. On destruction
 * it calls the request's completion hook when a surface was provided, or fails the request with
 * SurfaceUnavailableException when none was.
 */
package o;

import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.concurrent.Executor;

public final class SurfaceViewPreviewProvider extends SurfacePreviewProvider {
    public final SurfaceCallback surfaceCallback = new SurfaceCallback();
    public Callback callback;
    public SurfaceView surfaceView;

    public SurfaceViewPreviewProvider(FrameLayout frameLayout, PreviewTransform transform) {
        super(frameLayout, transform);
    }

    @Override
    public final void provideSurface(final SurfaceRequest surfaceRequest, Callback callback) {
        surfaceSize = surfaceRequest.AudioAttributesCompatParcelizer;
        this.callback = callback;
        // The size must be stored first because createSurfaceView reads surfaceSize for the layout
        // params.
        createSurfaceView();
        Executor executor = ColorResolver.getMainExecutor(surfaceView.getContext());
        PreviewListeners.SurfaceRequestListener listener = new PreviewListeners.SurfaceRequestListener(this);
        // The future may be null, in which case no listener is attached.
        FutureResult future = surfaceRequest.read.read;
        if (future != null) {
            future.addListener(listener, executor);
        }
        // Posted to the view's message queue so it runs on the UI thread after this call returns
        // and the new view is in the container.
        this.surfaceView.post(new androidx.paging.DataSource.AudioAttributesCompatParcelizer.RemoteActionCompatParcelizer(this, surfaceRequest));
    }

    @Override
    final void createSurfaceView() {
        surfaceView = new SurfaceView(container.getContext());
        SurfaceView surfaceView = this.surfaceView;
        Size size = surfaceSize;
        // Fixed to the requested pixel size; a 1920x1080 request gives a 1920x1080 view whatever
        // the container size.
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), surfaceSize.getHeight()));
        // Clears the container first so only the newest preview view is attached.
        container.removeAllViews();
        container.addView(surfaceView);
        // Holder events from now on drive the SurfaceCallback, which decides when the surface is
        // handed to the request.
        this.surfaceView.getHolder().addCallback(surfaceCallback);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onRelease() {
    }

    @Override
    final View getPreviewView() {
        return surfaceView;
    }

    @Override
    public final FutureResult<Void> createTerminationFuture() {
        return FutureResults.immediate((Object) null);
    }

    /**
     * lastSize is the holder's latest reported size and surfaceSize is the target it is compared
     * with; surfaceProvided stops the same request from getting a surface twice.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {
        private Size lastSize;
        public boolean surfaceProvided = false;
        public SurfaceRequest pendingRequest;
        public Size surfaceSize;

        SurfaceCallback() {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // A request that received a surface gets its completion hook called; one that never
            // did is failed so its waiter is not left pending.
            if (this.surfaceProvided) {
                SurfaceRequest request = this.pendingRequest;
                if (request != null) {
                    request.write.RemoteActionCompatParcelizer();
                }
            } else {
                SurfaceRequest request = this.pendingRequest;
                if (request != null) {
                    request.AudioAttributesImplApi26Parcelizer.write(new DeferrableSurface.SurfaceUnavailableException("Surface request will not complete."));
                }
            }
            // Clearing all state lets a later surface start fresh, with no stale request or size
            // carried over.
            this.surfaceProvided = false;
            this.pendingRequest = null;
            this.lastSize = null;
            this.surfaceSize = null;
        }

        @Override
        public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Only this callback reports the real size, so each change is recorded and the
            // handover retried.
            this.lastSize = new Size(width, height);
            tryProvideSurface();
        }

        public final boolean tryProvideSurface() {
            Surface surface = SurfaceViewPreviewProvider.this.surfaceView.getHolder().getSurface();
            if (canProvideSurface()) {
                this.pendingRequest.IconCompatParcelizer(surface, ColorResolver.getMainExecutor(SurfaceViewPreviewProvider.this.surfaceView.getContext()), new SurfaceResultListener(this));
                // Set after handing over so canProvideSurface returns false on later size changes.
                this.surfaceProvided = true;
                // Marks the base ready and applies the transform now that the surface is in use.
                SurfaceViewPreviewProvider.this.onSurfaceReady();
                return true;
            }
            return false;
        }

        // True when a request is pending and the surface already has the requested size.
        private boolean canProvideSurface() {
            // For example target 1280x720 with holder 1280x720 gives true; holder 720x1280 gives
            // false until a later surfaceChanged reports a match.
            if (!this.surfaceProvided && this.pendingRequest != null) {
                Size size = this.surfaceSize;
                if (size != null && size.equals(this.lastSize)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        }
    }
}
