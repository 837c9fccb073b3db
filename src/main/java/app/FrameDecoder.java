/*
 * Declares a decoder that steps through frames of encoded data: advance moves between frames and
 * getNextFrame returns bitmaps. Its BitmapProvider hands out, and takes back, the bitmaps, byte
 * arrays and int arrays it uses.
 */
package app;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameDecoder {

    public interface BitmapProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseByteArray(byte[] bytes);

        int[] obtainIntArray(int size);

        void releaseIntArray(int[] array);

        byte[] obtainByteArray(int size);

        void releaseBitmap(Bitmap bitmap);
    }

    void advance();

    void setDefaultBitmapConfig(Bitmap.Config config);

    int getFrameCount();

    Bitmap getNextFrame();

    int getCurrentFrameIndex();

    int getNextDelay();

    int getByteSize();

    ByteBuffer getData();

    void clear();

}
