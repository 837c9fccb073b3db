/*
 * Binds an account's id to the only placeholder of a Room delete statement, so deleting an account
 * removes its accounts row.
 */
package o

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirero.android.domain.db.dto.DBAccount

internal class AccountDelete(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DBAccount>(__db) {
public override fun bind(statement: SupportSQLiteStatement, value: DBAccount) {
    val account = value
    val id = account.id
    // A null id binds NULL, and `id = NULL` matches no row.
    if (id == null) {
        statement.bindNull(1)
        return
    }
    statement.bindString(1, id)
}

public override fun createQuery(): String  = "DELETE FROM `accounts` WHERE `id` = ?"
}
