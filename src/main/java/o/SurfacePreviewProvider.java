/*
 * Base for camera preview providers that place a preview view in a container frame and transform
 * it with a PreviewTransform. Subclasses create the view and expose it through getPreviewView;
 * onSurfaceReady marks the surface ready and applies the transform, and later updateTransform
 * calls reapply it using the container's current size and layout direction.
 */
package o;

import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.SurfaceRequest;

public abstract class SurfacePreviewProvider {
    SurfacePreviewProvider(FrameLayout container, PreviewTransform transform) {
        this.container = container;
        this.processor = transform;
    }

    Size surfaceSize;
    boolean surfaceReady = false;
    FrameLayout container;
    private final PreviewTransform processor;

    final void onSurfaceReady() {
        surfaceReady = true;
        updateTransform();
    }

    public final void updateTransform() {
        View previewView = getPreviewView();
        // Does nothing before onSurfaceReady or while no view exists, so early calls are ignored
        // rather than transforming an unattached view.
        if (previewView != null && surfaceReady) {
            PreviewTransform previewTransform = this.processor;
            Size size = new Size(container.getWidth(), container.getHeight());
            previewTransform.transformView(size, container.getLayoutDirection(), previewView);
        }
    }

    abstract View getPreviewView();

    public abstract void provideSurface(SurfaceRequest surfaceRequest, Callback callback);

    public abstract FutureResult<Void> createTerminationFuture();

    public abstract void onRelease();

    public abstract void reset();

    abstract void createSurfaceView();

    public interface Callback {
        void onComplete();
    }
}
