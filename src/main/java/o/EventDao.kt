/*
 * Declares the persistence operations for events and their related timers, organizations,
 * accounts, auth records and raw data. One-shot reads and writes are suspend functions. Continuous
 * observation comes back as a Flow, except observeCurrentEvent, which returns LiveData.
 */
package o

import androidx.lifecycle.LiveData
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.flow.Flow

interface EventDao {

    suspend fun insertTimer(timer: TimerEntity)

    suspend fun deleteEvent(eventId: String)

    suspend fun insertOrganization(organization: OrganizationEntity)

    fun observeEventIds(accountId: String): Flow<List<String>>

    /**
     * A timer is identified by three values: the event id, the bookmark number and a server or
     * uploader id.
     */
    fun observeTimer(eventId: String, bookmarkTimer: Int, timerUploaderID: String): Flow<TimerEntity>

    /**
     * The return type is non-null, unlike getCurrentEvent, so callers cannot use null to detect a
     * missing timer.
     */
    suspend fun getTimer(eventId: String, bookmarkTimer: Int, timerServerID: String): TimerEntity

    /**
     * Deletes by server id alone, not by event id.
     */
    suspend fun deleteTimers(timerServerID: String)

    suspend fun getEvents(): List<PrireRoEvent>

    fun observeCurrentEvent(): LiveData<PrireRoEvent>

    suspend fun getEvent(eventId: String, eventUrl: String): PrireRoEvent

    fun observeAllEvents(): Flow<List<PrireRoEvent>>

    suspend fun insertEvent(event: PrireRoEvent)

    suspend fun updateEvent(event: PrireRoEvent)

    suspend fun getOrganization(eventId: String): OrganizationEntity

    suspend fun insertAccount(login: DBAccount)

    suspend fun updateAccount(login: DBAccount)

    fun observeEvents(): Flow<List<PrireRoEvent>>

    /**
     * Nullable, so an absent current event is reported as null; observeCurrentEvent gives the same
     * data as LiveData.
     */
    suspend fun getCurrentEvent(): PrireRoEvent?

    suspend fun deleteAccountEvent(eventId: String, eventsLuid: String)

    suspend fun getAuth(eventId: String): AuthEntity

    fun observeAccounts(): Flow<List<DBAccount>>

    /**
     * Counts are returned as Int by suspend calls, separately from the list observers.
     */
    suspend fun countEvents(): Int

    suspend fun countAccounts(): Int

    suspend fun insertRawData(rawData: RawDataEntity)

    suspend fun insertAuth(serializedAuth: AuthEntity)
}
