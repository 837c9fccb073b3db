/*
 * Camera frame abstraction exposing the underlying image, its size, format, metadata, crop
 * rectangle and per-plane pixel buffers.
 */
package o;

import android.graphics.Rect;
import android.media.Image;
import androidx.camera.core.ImageInfo;

import java.nio.ByteBuffer;

public interface FrameImage extends AutoCloseable {

    Image getImage();

    int getWidth();

    int getHeight();

    int getFormat();

    ImageInfo getInfo();

    void setCropRect(Rect cropRect);

    /**
     * Redeclared without a throws clause, so callers closing a frame need not catch Exception.
     */
    @Override
    void close();

    Plane[] getPlanes();

    public interface Plane {

        ByteBuffer getBuffer();

        int getRowStride();

        int getPixelStride();

    }
}
