/*
 * Adapts an android.media.Image to the CameraImage interface. The image's planes are wrapped once
 * in the constructor, and every later call to getPlanes returns that same array. Image accessors
 * and close forward to the image while holding this wrapper's lock, so they do not interleave with
 * each other; each plane wrapper locks on itself instead. The image info is built once from the
 * image timestamp and a new Matrix and is returned without locking.
 */
package o;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

public final class ImageProxyWrapper implements CameraImage {
    private final Image image;
    private final PlaneWrapper[] planes;
    private final ImageInfo imageInfo;

    public ImageProxyWrapper(Image image) {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        // A null plane array becomes an empty one, so getPlanes never returns null.
        if (planes != null) {
            this.planes = new PlaneWrapper[planes.length];
            for (int i = 0; i < planes.length; i++) {
                this.planes[i] = new PlaneWrapper(planes[i]);
            }
        } else {
            this.planes = new PlaneWrapper[0];
        }
        this.imageInfo = new BasicImageInfo(ImageTags.create(), image.getTimestamp(), 0, new Matrix());
    }

    /**
     * Each getter locks this plane wrapper only, not the enclosing image wrapper.
     */
    static final class PlaneWrapper implements CameraImage.PlaneProxy {
        private final Image.Plane plane;

        PlaneWrapper(Image.Plane plane) {
            this.plane = plane;
        }

        @Override
        public final int getRowStride() {
            int rowStride;
            synchronized (this) {
                rowStride = this.plane.getRowStride();
            }
            return rowStride;
        }

        @Override
        public final int getPixelStride() {
            int pixelStride;
            synchronized (this) {
                pixelStride = this.plane.getPixelStride();
            }
            return pixelStride;
        }

        @Override
        public final ByteBuffer getBuffer() {
            ByteBuffer buffer;
            synchronized (this) {
                buffer = this.plane.getBuffer();
            }
            return buffer;
        }
    }

    @Override
    public final void close() {
        synchronized (this) {
            // Shares the lock used by the getters, so closing cannot overlap another locked call
            // on this wrapper.
            this.image.close();
        }
    }

    @Override
    public final void setCropRect(Rect rect) {
        synchronized (this) {
            this.image.setCropRect(rect);
        }
    }

    @Override
    public final int getWidth() {
        int width;
        synchronized (this) {
            width = this.image.getWidth();
        }
        return width;
    }

    @Override
    public final int getHeight() {
        int height;
        synchronized (this) {
            height = this.image.getHeight();
        }
        return height;
    }

    @Override
    public final int getFormat() {
        int format;
        synchronized (this) {
            format = this.image.getFormat();
        }
        return format;
    }

    @Override
    public final CameraImage.PlaneProxy[] getPlanes() {
        PlaneWrapper[] planeWrapperArr;
        synchronized (this) {
            // The internal array itself is returned, so changes to it by a caller are seen by
            // later callers.
            planeWrapperArr = this.planes;
        }
        return planeWrapperArr;
    }

    @Override
    public final ImageInfo getImageInfo() {
        // No lock is needed because the field is final and set in the constructor.
        return this.imageInfo;
    }

    @Override
    public final Image getImage() {
        Image image;
        synchronized (this) {
            image = this.image;
        }
        return image;
    }
}
