package o;

import android.view.Surface;

import androidx.camera.video.internal.BufferProvider;

import java.util.concurrent.Executor;

/**
 * A provider that hands out its output through one of its delegates: either a {@link Surface}
 * delivered to listeners ({@link SurfaceCallbackHolder}) or buffers ({@link SurfaceBufferProvider}).
 */
public interface SurfaceProvider {

    /**
     * A delegate that delivers the provider's {@link Surface} to listeners.
     */
    interface SurfaceCallbackHolder extends Delegate {

        /**
         * Listener for receiving the provider's {@link Surface}.
         */
        interface SurfaceListener {

            /**
             * Called with the provider's {@link Surface}.
             *
             * @param surface the surface.
             */
            void onSurface(Surface surface);
        }

        /**
         * Adds a listener to receive the provider's {@link Surface}.
         *
         * @param executor the executor the listener is called on.
         * @param listener the listener to receive the Surface.
         */
        void addListener(Executor executor, SurfaceListener listener);
    }

    /**
     * A delegate that provides buffers.
     */
    interface SurfaceBufferProvider extends Delegate, BufferProvider<androidx.camera.video.internal.encoder.InputBuffer> {
    }

    /**
     * The marker shared by all delegates.
     */
    interface Delegate {
    }

    /**
     * The duration is given in nanoseconds.
     */
    void setTimeout(long durationNs);

    /**
     * The error is reported on the given executor.
     */
    void setErrorListener(androidx.camera.video.internal.encoder.EncoderCallback error,
            Executor executor);

    void open();

    void close();

    /**
     * Returns the delegate of this provider.
     */
    Delegate getToken();

    void start();

    void stop();

    void release();
}
