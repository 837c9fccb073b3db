/*
 * Runs as an EventStorage transaction that inserts the event context through the given database
 * handle and then looks for any events row that points at the new context id. If the insert gives
 * no id, it returns Boolean.FALSE.
 */
package app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextLookup implements EventStorage.Transaction {

    private EventStorage storage;

    private EventContext context;

    @Override
    public Object execute(Object object) {
        SQLiteDatabase db = (SQLiteDatabase) object;
        Long contextId = EventStorage.insertContext(db, context);
        if (contextId == null) {
            return Boolean.FALSE;
        }

        // The lookup uses storage.getDatabase() and not the db argument. Its result comes from
        // queryFirst with moveToNext on this cursor.
        Cursor cursor = storage.getDatabase().rawQuery(
                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                new String[]{contextId.toString()});
        return EventStorage.queryFirst(cursor, Cursor::moveToNext);
    }

    public ContextLookup(EventStorage storage, EventContext context) {
        this.storage = storage;
        this.context = context;
    }
}
