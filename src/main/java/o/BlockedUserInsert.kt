/*
 * Binds a blocked user's appEidPid and pid, in that order, to an insert-or-replace statement, so a
 * row that conflicts on a unique key is replaced rather than rejected.
 */
package o

import androidx.room.RoomDatabase

private class BlockedUserInsert(__db: RoomDatabase) : androidx.room.EntityInsertionAdapter<Any>(__db) {@Override
public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, value: Any) {
    // The cast throws if any other type is passed.
    val entity = value as com.prirero.android.domain.db.dto.DBBlockedUser
    val appEidPid = entity.appEidPid
    if (appEidPid == null) {
        statement.bindNull(1)
    } else {
        statement.bindString(1, appEidPid)
    }
    val pid = entity.pid
    if (pid == null) {
        statement.bindNull(2)
        return
    }
    statement.bindString(2, pid)
}

@Override
public override fun createQuery(): String  = "INSERT OR REPLACE INTO `blocked_users` (`appEidPid`,`pid`) VALUES (?,?)"
}
