/*
 * Glide local-URI fetcher that opens a content URI read-only as a ParcelFileDescriptor through the
 * ContentResolver. The base fetcher calls loadResource to obtain the data and later passes the
 * same object back to close.
 */
package o;

import android.content.ContentResolver;
import com.bumptech.glide.load.data.LocalUriFetcher;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDescriptorLoader extends LocalUriFetcher {
    /**
     * The data here is the descriptor returned by loadResource, hence the cast.
     */
    @Override
    protected final void close(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    public FileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public final Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    protected final Object loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // A null from the provider becomes a FileNotFoundException naming the URI, so the load
        // fails with a checked error instead of a null result.
        if (assetFileDescriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return assetFileDescriptor.getParcelFileDescriptor();
    }
}
