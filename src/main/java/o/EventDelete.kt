package o

import androidx.room.RoomDatabase
import com.prirero.android.domain.data.model.PrireRoEvent

private class EventDelete(__db: RoomDatabase) : EntityDeleteAdapter(__db) {@Override
/**
 * Only appEIDPID is bound. A null binds NULL, and `= NULL` matches no row.
 */
public override fun bind(statement: SqlStatement, value: Any) {
    val event = value as PrireRoEvent
    val appEIDPID = event.appEIDPID
    if (appEIDPID == null) {
        statement.bindNull(1)
        return
    }
    statement.bindString(1, appEIDPID)
}

@Override
public override fun createQuery(): String  = "DELETE FROM `events` WHERE `appEIDPID` = ?"
}
