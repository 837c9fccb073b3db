/*
 * Holds a Room database and a set of LiveData objects compared by identity rather than equals.
 */
package o

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import java.util.Collections
import java.util.IdentityHashMap

class FeedVideoStore(val database: RoomDatabase) {
    val liveDataSet = Collections.newSetFromMap(IdentityHashMap<LiveData<*>, Boolean>())
}
