/*
 * Reusable Room statement that deletes blocked users matching both bound arguments, appEidPid
 * first and then pid.
 */
package o

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

private class DeleteBlockedUsers(__db: RoomDatabase) : SharedSQLiteStatement(__db) {@Override
public override fun createQuery(): String  = "DELETE From blocked_users WHERE appEidPid = ? AND pid = ?"
}
