/*
 * Stand-in for the PDF SDK's DataProvider (the SDK is not served by any registry here); only the members the
 * app calls. Where a document's bytes come from.
 */
package com.pspdfkit.document.providers;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public interface DataProvider {
    ParcelFileDescriptor open(Context context) throws IOException;
}
