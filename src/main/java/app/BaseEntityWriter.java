/*
 * Writes one entity through a shared Room statement: a subclass binds the entity's values, then
 * the statement executes.
 */
package app;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class BaseEntityWriter<T> extends SharedSQLiteStatement {
  public BaseEntityWriter(RoomDatabase database) {
      super(database);
   }

   protected abstract void bind(SupportSQLiteStatement statement, T entity);

   public final void write(T entity) {
      SupportSQLiteStatement statement = this.acquire();

      try {
         this.bind(statement, entity);
         statement.execute();
      } finally {
         this.release(statement);
      }
   }
}
