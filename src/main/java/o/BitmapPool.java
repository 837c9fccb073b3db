/*
 * Contract for a bitmap store keyed by width, height and config.
 */
package o;

import android.graphics.Bitmap;

interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    String getKey(Bitmap bitmap);

    Bitmap removeLast();

    void put(Bitmap bitmap);
}
