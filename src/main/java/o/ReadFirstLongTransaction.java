/*
 * Reads column 0 of the cursor's next row as a long, or returns null when no row is left.
 */
package o;

import android.database.Cursor;

public final class ReadFirstLongTransaction implements EventStore.Function
{
    @Override
    public final Object apply(final Object o) {
        final Cursor cursor = (Cursor)o;
        if (!cursor.moveToNext()) {
            return null;
        }
        // Autoboxed to Long.
        return cursor.getLong(0);
    }
}
