/*
 * The storage operations PrireRoDB offers for accounts, events, cached responses, pending
 * analytics events, blocked users and content ids. Suspending methods do one-shot reads and
 * writes, while the Flow and LiveData methods return observable queries.
 */
package o

import androidx.lifecycle.LiveData
import app.DBPendingAnalyticsEvents
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.domain.db.dto.DBBlockedUser
import com.prirero.android.domain.db.dto.DBContentUuids
import kotlinx.coroutines.flow.Flow

/**
 * The DAO of PrireRoDB, implemented by AppDaoImpl.
 */
interface AppDao {
    suspend fun insertAccount(account: DBAccount)
    suspend fun insertResponse(response: DBCachedResponse)
    suspend fun insertEvent(event: PrireRoEvent)
    suspend fun insertAnalyticsEvents(events: DBPendingAnalyticsEvents)
    suspend fun insertBlockedUser(user: DBBlockedUser)
    suspend fun insertContentUuids(uuids: DBContentUuids)
    suspend fun deleteEvent(event: PrireRoEvent)
    suspend fun deleteAccount(account: DBAccount)
    /**
     * Events, analytics and blocked users are deleted by their appEidPid key; blocked users are
     * narrowed further by pid.
     */
    suspend fun deleteEvents(appEidPid: String)
    suspend fun deleteAnalyticsEvents(appEidPid: String)
    suspend fun deleteBlockedUsers(appEidPid: String, pid: String)
    fun getAccounts(): Flow<List<DBAccount>>
    /**
     * The counts are nullable, so callers must handle null as well as 0.
     */
    suspend fun getAccountCount(): Int?
    fun getResponseFlow(endPoint: String?, paramsHash: Int, appEidPid: String?): Flow<DBCachedResponse?>
    suspend fun getResponse(endPoint: String?, paramsHash: Int, appEidPid: String?): DBCachedResponse?
    fun getEventsForAccount(): Flow<List<PrireRoEvent>>
    /**
     * Invitations are offered both as a one-shot list and as a Flow.
     */
    suspend fun getInvitationEvents(): List<PrireRoEvent>
    fun getInvitationEventsFlow(): Flow<List<PrireRoEvent>>
    suspend fun getEventCount(): Int?
    suspend fun getEvent(eid: String?, pid: String?): PrireRoEvent?
    suspend fun getActiveEvent(): PrireRoEvent?
    fun getActiveEventLiveData(): LiveData<PrireRoEvent?>
    /**
     * The one-shot reads return null when nothing is stored for the key.
     */
    suspend fun getAnalyticsEvents(appEidPid: String?): DBPendingAnalyticsEvents?
    fun getBlockedUsers(appEidPid: String?): Flow<List<String>>
    suspend fun getContentUuids(appEidPid: String?): DBContentUuids?
}
