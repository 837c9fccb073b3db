package o;

import android.net.Uri;

/**
 * Yields a pending destination URI for a name, optionally with a type.
 */
public interface DestinationUriProvider {
    PendingResult<Uri> getDestinationUri(String name);

    PendingResult<Uri> getDestinationUri(String name, String type);
}
