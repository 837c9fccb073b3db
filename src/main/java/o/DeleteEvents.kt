/*
 * Reusable Room statement that deletes every event row whose appEIDPID matches the bound argument.
 */
package o

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

private class DeleteEvents(__db: RoomDatabase) : SharedSQLiteStatement(__db) {@Override
public override fun createQuery(): String  = "DELETE From events WHERE appEIDPID = ?"
}
