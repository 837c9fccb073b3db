/*
 * Compresses a bitmap into a file and returns a single carrying the file's content URI. With a
 * name it writes to an export file of that name. Without one it takes a unique temporary name in
 * the shared cache directory, with an extension that matches the format.
 */
package app;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public final class SaveBitmapTask implements Callable {
    private Context context;
    private Bitmap.CompressFormat format;
    private Bitmap bitmap;
    private int quality;
    private String fileName;

    public SaveBitmapTask(String fileName, Context context, Bitmap.CompressFormat format, Bitmap bitmap, int quality) {
        this.fileName = fileName;
        this.context = context;
        this.format = format;
        this.bitmap = bitmap;
        // The requested quality is not used; bitmaps are always written at quality 99.
        this.quality = 99;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        File file;
        String name = this.fileName;
        Context context = this.context;
        Bitmap.CompressFormat compressFormat = this.format;
        Bitmap bitmap = this.bitmap;
        int quality = this.quality;
        if (name != null) {
            file = ExportFiles.createFile(context, name);
        } else {
            File directory = SharedFiles.getCacheDirectory(context);
            // Creates the cache directory if it is missing, because createTempFile needs the
            // directory to exist.
            directory.mkdirs();
            // Any format other than PNG or WEBP gets the .jpg extension.
            file = File.createTempFile("bitmap_", compressFormat == Bitmap.CompressFormat.PNG ? ".png" : compressFormat == Bitmap.CompressFormat.WEBP ? ".webp" : ".jpg", directory);
            // Only the unique name is needed; the file is written below.
            file.delete();
        }
        // try-with-resources closes the stream even if compress throws, and closing flushes the
        // buffer. An IOException from opening or closing reaches the caller.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(compressFormat, quality, out);
        }
        // The URI is resolved only after the stream is closed, so the file is complete by then.
        return BaseSingle.just(SharedFiles.getContentUri(context, file));
    }
}
