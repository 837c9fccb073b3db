/*
 * Schema migration that adds a payload_encoding text column to events; rows already present get
 * null there.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class MigrationAddPayloadEncoding implements SchemaManager.Migration
{
    @Override
    public final void upgrade(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }
}
