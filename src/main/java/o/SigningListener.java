/*
 * Reports the outcome of signing: the signed document's Uri, an error, or cancellation.
 */
package o;

import android.net.Uri;

public interface SigningListener {
    void onDocumentSigned(Uri uri);

    void onDocumentSigningError(Throwable error);

    void onSigningCancelled();
}
