/*
 * Abstracts how a Cursor is obtained for a given Uri.
 */
package app;

import android.database.Cursor;
import android.net.Uri;

interface CursorProvider {
    Cursor query(Uri uri);
}
