/*
 * Schema migration that adds a nullable extras BLOB column to transport_contexts and swaps the
 * unique index on backend name and priority for one that also covers extras.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class MigrationAddExtrasColumn implements SchemaManager.Migration
{
    @Override
    public final void upgrade(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
        // Existing rows all get null extras, and SQLite treats nulls as distinct in unique
        // indexes.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        sqLiteDatabase.execSQL("DROP INDEX contexts_backend_priority");
    }
}
