/*
 * Supplies a destination Uri asynchronously for a name, with an overload that also takes a type
 * string.
 */
package o;

import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

public interface DestinationUriProvider {
    ListenableFuture<Uri> getDestinationUri(String name);

    ListenableFuture<Uri> getDestinationUri(String name, String type);
}
