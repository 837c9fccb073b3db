package app;

import androidx.room.RoomDatabase;

public abstract class BaseEntityWriter<T> extends SharedStatement {
  public BaseEntityWriter(RoomDatabase database) {
      super(database);
   }

   protected abstract void bind(DatabaseStatement statement, T entity);

   /**
    * The statement is released in finally, even when bind or execute throws.
    */
   public final void write(T entity) {
      DatabaseStatement statement = this.acquireStatement();

      try {
         this.bind(statement, entity);
         statement.execute();
      } finally {
         this.releaseStatement(statement);
      }
   }
}
