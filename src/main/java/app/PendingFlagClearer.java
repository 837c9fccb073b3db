/*
 * Implements ListenerHolder so that, once a Uri result arrives, the matching content entry has its
 * is_pending column set to 0 through the resolver reached via the held MediaStoreWriter's owner.
 */
package app;

import android.content.ContentValues;
import android.net.Uri;

public final class PendingFlagClearer implements ListenerHolder {
    public final MediaStoreWriter handler;

    // Clears the pending flag of the media entry once a real Uri is delivered.
    @Override
    public final void onResult(final Object value) {
        // The cast throws ClassCastException for a non-Uri value, and a null value fails at the
        // equals call below.
        android.net.Uri uri = (Uri) value;
        MediaStoreWriter handler = this.handler;
        // Uri.EMPTY means there is no entry to update, so no resolver call is made for it.
        if (!uri.equals(android.net.Uri.EMPTY)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_pending", 0);
            handler.owner.resolver().update(uri, contentValues, null, null);
        }
    }

    public PendingFlagClearer(MediaStoreWriter streamUtils) {
        this.handler = streamUtils;
    }
}
