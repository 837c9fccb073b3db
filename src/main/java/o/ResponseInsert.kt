/*
 * Caches a response as a responses row, binding endPoint, appEIDPID, paramsHash and responseJson
 * in column order; insert-or-replace overwrites any row with a conflicting key.
 */
package o

import androidx.room.RoomDatabase

private class ResponseInsert(__db: RoomDatabase) : androidx.room.EntityInsertionAdapter<Any>(__db) {@Override
public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, value: Any) {
    // Any value other than DBCachedResponse fails the cast.
    val entity = value as DBCachedResponse
    val endPoint = entity.endPoint
    if (endPoint == null) {
        statement.bindNull(1)
    } else {
        statement.bindString(1, endPoint)
    }
    val appEIDPID = entity.appEIDPID
    if (appEIDPID == null) {
        statement.bindNull(2)
    } else {
        statement.bindString(2, appEIDPID)
    }
    // paramsHash is widened to Long because bindLong is the integer binder SQLite offers.
    statement.bindLong(3, entity.paramsHash.toLong())
    val responseJson = entity.responseJson
    if (responseJson == null) {
        statement.bindNull(4)
        return
    }
    statement.bindString(4, responseJson)
}

@Override
public override fun createQuery(): String  = "INSERT OR REPLACE INTO `responses` (`endPoint`,`appEIDPID`,`paramsHash`,`responseJson`) VALUES (?,?,?,?)"
}
