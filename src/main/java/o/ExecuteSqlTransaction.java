package o;

import android.database.sqlite.SQLiteDatabase;

public final class ExecuteSqlTransaction implements EventStore.Function
{
    private String sql;
    
    // Runs the given statement, then removes events that have reached the attempt limit.
    @Override
    public final Object apply(final Object o) {
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
        sqLiteDatabase.compileStatement(this.sql).execute();
        sqLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }
    
    public ExecuteSqlTransaction(final String sql) {
        this.sql = sql;
    }
}
