package o

import androidx.room.RoomDatabase

private class DeleteAnalyticsEvents(__db: RoomDatabase) : SharedStatement(__db) {@Override
/**
 * Removes every analytics event for the appEIDPID bound to the placeholder.
 */
public override fun createQuery(): String  = "DELETE From analytics_events WHERE appEIDPID = ?"
}
