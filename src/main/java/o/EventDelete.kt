/*
 * Deletes events by appEIDPID: Room binds the event's appEIDPID to the statement's only
 * placeholder, so every row with that appEIDPID is removed.
 */
package o

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirero.android.domain.data.model.PrireRoEvent

internal class EventDelete(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<PrireRoEvent>(__db) {
public override fun bind(statement: SupportSQLiteStatement, value: PrireRoEvent) {
    val event = value
    val appEIDPID = event.appEIDPID
    // A null value binds NULL, which matches no row.
    if (appEIDPID == null) {
        statement.bindNull(1)
        return
    }
    statement.bindString(1, appEIDPID)
}

public override fun createQuery(): String  = "DELETE FROM `events` WHERE `appEIDPID` = ?"
}
