/*
 * An abstract source of a single Uri; each subclass decides how getUri produces it.
 */
package app;

import android.net.Uri;

public abstract class UriProvider {
    public abstract Uri getUri();
}
