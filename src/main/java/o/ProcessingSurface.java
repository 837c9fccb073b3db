/*
 * Acts as a DeferrableSurface that the camera writes into through an image reader's surface.
 * ProcessingImageListener receives the images on the given handler, and the CaptureProcessor
 * writes results to a separate output DeferrableSurface once that surface's future resolves. One
 * lock guards the released flag and the processor's output-surface setup. releaseSafely tears down
 * the reader, the input surface and the output surface once, after which getImageReaderProxy
 * throws.
 */
package o;

import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;

public final class ProcessingSurface extends DeferrableSurface {
    public String tag;
    final CaptureStage captureStage;
    /**
     * Guards the released flag and the processor's output-surface assignment, so release and
     * surface setup cannot interleave.
     */
    public final Object lock;
    /**
     * Changes only once, inside releaseSafely, from false to true.
     */
    public boolean released;
    final ImageReaderWrapper imageReader;
    final Surface inputSurface;
    private final CameraCaptureCallback cameraCaptureCallback;
    private final Size resolution;
    private final DeferrableSurface outputDeferrableSurface;
    public final CaptureProcessor captureProcessor;
    private final Handler imageReaderHandler;
    private final ImageReaderProxy.OnImageAvailableListener imageAvailableListener;

    ProcessingSurface(int width, int height, int format, Handler handler, CaptureStage captureStage, CaptureProcessor captureProcessor, DeferrableSurface outputSurface, String tag) {
        super(new Size(width, height), format);
        this.lock = new Object();
        this.imageAvailableListener = new ProcessingImageListener(this);
        this.released = false;
        this.resolution = new Size(width, height);
        this.imageReaderHandler = handler;
        HandlerExecutor executor = new HandlerExecutor(handler);
        ImageReaderWrapper reader = new ImageReaderWrapper(width, height, format, 2);
        this.imageReader = reader;
        reader.setOnImageAvailableListener(this.imageAvailableListener, executor);
        this.inputSurface = reader.getSurface();
        this.cameraCaptureCallback = reader.captureCallback;
        this.captureProcessor = captureProcessor;
        // The processor gets the resolution before the callback below can hand it an output
        // surface, even if that future is already complete.
        captureProcessor.setResolution(this.resolution);
        this.captureStage = captureStage;
        this.outputDeferrableSurface = outputSurface;
        this.tag = tag;
        // With a direct executor, onSuccess runs on whichever thread completes the output-surface
        // future, or immediately here if that future is already done.
        FutureUtils.addCallback(outputSurface.getSurface(), new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                Surface surface = (Surface) result;
                synchronized (ProcessingSurface.this.lock) {
                    ProcessingSurface.this.captureProcessor.setOutputSurface(surface, 1);
                }
            }

            @Override
            public final void onFailure(Throwable error) {
                // Failure to obtain the output surface is ignored.
            }
        }, ExecutorUtils.directExecutor());
        FutureUtils.nonCancellationPropagating(RatingCompat).addListener(new ProcessingSurfaceTasks.ReleaseTask(this), ExecutorUtils.directExecutor());
    }

    @Override
    public final ObservableFuture<Surface> provideSurface() {
        ObservableFuture<Surface> future;
        synchronized (this.lock) {
            future = FutureUtils.immediateFuture(this.inputSurface);
        }
        return future;
    }

    /**
     * Returns the capture callback taken from the reader, but only while the surface is still
     * unreleased.
     */
    final CameraCaptureCallback getImageReaderProxy() {
        CameraCaptureCallback callback;
        synchronized (this.lock) {
            if (!this.released) {
                callback = this.cameraCaptureCallback;
            } else {
                throw new IllegalStateException("ProcessingSurface already released!");
            }
        }
        return callback;
    }

    /**
     * Because of the released check, calling this a second time does nothing.
     */
    public static void releaseSafely(ProcessingSurface processingSurface) {
        synchronized (processingSurface.lock) {
            if (!processingSurface.released) {
                processingSurface.imageReader.close();
                processingSurface.inputSurface.release();
                processingSurface.outputDeferrableSurface.RemoteActionCompatParcelizer();
                // The flag is set only after the three teardown calls, all inside the lock, so
                // getImageReaderProxy cannot see a half-released state as live.
                processingSurface.released = true;
            }
        }
    }
}
