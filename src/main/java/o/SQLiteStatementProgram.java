/*
 * Wraps an SQLiteStatement as a program that also offers update-delete and insert execution,
 * forwarding both straight to the statement it was given.
 */
package o;

import android.database.sqlite.SQLiteStatement;

final class SQLiteStatementProgram extends SQLiteWrappers.Program
    implements StatementApi {
  private final SQLiteStatement statement;

  SQLiteStatementProgram(SQLiteStatement delegate) {
    super(delegate);
    statement = delegate;
  }

  @Override
  public final int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  @Override
  public final long executeInsert() {
    return statement.executeInsert();
  }
}
