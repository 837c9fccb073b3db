/*
 * Writes an event lock as an event_locks row, binding its five fields in column order;
 * insert-or-replace overwrites any row with a conflicting key.
 */
package o

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.DBEventLock

internal class EventLockInsert(__db: RoomDatabase) : EntityInsertionAdapter<DBEventLock>(__db) {
public override fun bind(statement: SupportSQLiteStatement, value: DBEventLock) {
    val entity = value
    statement.bindLong(1, entity.id.toLong())
    val appEIDPID = entity.appEIDPID
    if (appEIDPID == null) {
        statement.bindNull(2)
    } else {
        statement.bindString(2, appEIDPID)
    }
    // The flag is stored as 1 or 0.
    statement.bindLong(3, if (entity.areBiometricsEnabled) 1L else 0L)
    statement.bindLong(4, entity.attempts.toLong())
    val code = entity.code
    if (code == null) {
        statement.bindNull(5)
        return
    }
    statement.bindString(5, code)
}

/**
 * nullif sends an id of 0 as NULL, while a nonzero id such as 7 is written unchanged.
 */
public override fun createQuery(): String  = "INSERT OR REPLACE INTO `event_locks` (`id`,`appEIDPID`,`areBiometricsEnabled`,`attempts`,`code`) VALUES (nullif(?, 0),?,?,?,?)"
}
