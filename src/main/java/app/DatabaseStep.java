/*
 * A Step whose execute calls one method on the wrapped RoomDatabase, ignores its input and always
 * returns null.
 */
package app;

import androidx.room.RoomDatabase;

public final class DatabaseStep implements Step {
   public final RoomDatabase database;
   
   @Override
   public Object execute(Object input) {
      database.AudioAttributesCompatParcelizer();
      return null;
   }
   
   public DatabaseStep(RoomDatabase database) {
      this.database = database;
   }
}
