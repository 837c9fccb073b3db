package o

import androidx.room.RoomDatabase
import com.prirero.android.domain.db.dto.DBAccount

private class AccountDelete(__db: RoomDatabase) : EntityDeleteAdapter(__db) {@Override
/**
 * A null id binds NULL, which `= ?` never matches, so nothing is deleted.
 */
public override fun bind(statement: SqlStatement, value: Any) {
    val account = value as DBAccount
    val id = account.id
    if (id == null) {
        statement.bindNull(1)
        return
    }
    statement.bindString(1, id)
}

@Override
public override fun createQuery(): String  = "DELETE FROM `accounts` WHERE `id` = ?"
}
