/*
 * Stand-in for the PDF SDK's ContentResolverDataProvider (the SDK is not served by any registry here); only the members the
 * app calls. A document read through the content resolver (e.g. a FileProvider URI).
 */
package com.pspdfkit.document.providers;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ContentResolverDataProvider implements DataProvider {
    private final Uri uri;

    public ContentResolverDataProvider(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() { return uri; }

    @Override public ParcelFileDescriptor open(Context context) throws IOException {
        ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (fd == null) throw new FileNotFoundException(uri.toString());
        return fd;
    }
}
