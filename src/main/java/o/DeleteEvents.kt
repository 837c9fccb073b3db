package o

import androidx.room.RoomDatabase

private class DeleteEvents(__db: RoomDatabase) : SharedStatement(__db) {@Override
/**
 * Deletes events by appEIDPID alone, without needing a full event object.
 */
public override fun createQuery(): String  = "DELETE From events WHERE appEIDPID = ?"
}
