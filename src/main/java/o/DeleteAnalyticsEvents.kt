/*
 * Reusable Room statement that deletes all analytics events whose appEIDPID matches the one bound
 * argument.
 */
package o

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

private class DeleteAnalyticsEvents(__db: RoomDatabase) : SharedSQLiteStatement(__db) {@Override
public override fun createQuery(): String  = "DELETE From analytics_events WHERE appEIDPID = ?"
}
