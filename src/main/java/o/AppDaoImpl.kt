/*
 * Implements AppDao on a Room database, turning model objects into rows of the accounts,
 * responses, events, analytics_events, blocked_users and content_uuids tables and turning query
 * rows back into models. The insertion adapters and shared delete statements are built once in
 * init and reused by the suspend write methods, and each write runs its one statement inside its
 * own transaction through CoroutinesRoom.execute. Reads come in two shapes: one-shot suspend
 * queries that take a pooled RoomSQLiteQuery and release it once the cursor is closed, and Flow or
 * LiveData queries that bind their query once and re-run it whenever Room reports a change to the
 * named table. Maps, lists and enums go through the single JsonConverter as text in both
 * directions, and booleans are stored as the integers 1 and 0. Event rows are read by readEvent at
 * fixed column positions, so the explicit SELECT lists, the insert column list and readEvent must
 * keep one shared column order.
 */
package o

import android.database.Cursor
import android.os.Build
import android.os.CancellationSignal
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import app.DBPendingAnalyticsEvents
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.JsonConverter
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.domain.db.dto.DBBlockedUser
import com.prirero.android.domain.db.dto.DBContentUuids
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable

/**
 * DAO bound to one RoomDatabase, which every adapter, shared statement and query below uses. The
 * unchecked-cast suppression covers getBlockedUsers, which builds a List<String?> and returns it
 * typed as List<String>.
 */
@Suppress("UNCHECKED_CAST")
class AppDaoImpl(
    internal val database: RoomDatabase
): AppDao {
    companion object {
        @JvmStatic
        fun getTables(): List<Class<*>> {
            // Collections.emptyList returns the shared immutable empty list, so a caller that
            // tries to add to the result gets UnsupportedOperationException.
            return Collections.emptyList()
        }
    }

    /**
     * A single converter instance serves every bind method and every cursor reader in this DAO, so
     * text written for a map, list or enum is produced and parsed by the same object.
     */
    private val converter: JsonConverter = JsonConverter()
    /**
     * Compiled insert for accounts; on each insert the adapter acquires its statement, calls bind
     * for the row, executes and releases it, so bind must fill all eleven placeholders every time.
     */
    private val insertAccountAdapter: EntityInsertionAdapter<DBAccount>
    /**
     * Insert adapter for cached responses, filled by bind with four values in the column order of
     * its SQL.
     */
    private val insertResponseAdapter: EntityInsertionAdapter<DBCachedResponse>
    /**
     * Insert adapter for events, whose thirty-nine placeholders line up with the cursor indices
     * used by readEvent.
     */
    private val insertEventAdapter: EntityInsertionAdapter<PrireRoEvent>
    /**
     * Insert adapter for the pending analytics list of one appEidPid, stored as a single
     * serialised text value.
     */
    private val insertAnalyticsAdapter: EntityInsertionAdapter<DBPendingAnalyticsEvents>
    /**
     * Insert adapter pairing one blocked pid with one appEidPid.
     */
    private val insertBlockedUserAdapter: EntityInsertionAdapter<DBBlockedUser>
    /**
     * Insert adapter for one appEidPid and its uuids map serialised to text.
     */
    private val insertContentUuidsAdapter: EntityInsertionAdapter<DBContentUuids>
    /**
     * Deletion adapter whose SQL lives in EventDelete; this class only calls handle on it inside a
     * transaction.
     */
    private val deleteEventAdapter: EntityDeletionOrUpdateAdapter<PrireRoEvent>
    /**
     * Deletion adapter whose SQL lives in AccountDelete, used only by deleteAccount.
     */
    private val deleteAccountAdapter: EntityDeletionOrUpdateAdapter<DBAccount>
    /**
     * Shared statements: acquire hands back the single compiled statement when no other call holds
     * it, so every user must release it afterwards for the next call to reuse it.
     */
    private val deleteEventsStatement: SharedSQLiteStatement
    /**
     * Shared DELETE for analytics_events keyed by one appEidPid, taken and returned by
     * deleteAnalyticsEvents.
     */
    private val deleteAnalyticsEventsStatement: SharedSQLiteStatement
    /**
     * Shared DELETE with two placeholders, appEidPid first and pid second, used by
     * deleteBlockedUsers.
     */
    private val deleteBlockedUsersStatement: SharedSQLiteStatement

    /**
     * Every adapter and statement is created here before any DAO method can run; each holds the
     * same database, and its SQL is compiled when a statement is first acquired.
     */
    init {
        this.insertAccountAdapter = object : EntityInsertionAdapter<DBAccount>(database) {
            override fun createQuery(): String {
                // INSERT OR REPLACE makes a row that conflicts with an existing one on a primary
                // key or unique constraint replace it, so writing the same account again updates
                // it instead of failing. Placeholders 1 to 11 follow the column list from id to
                // token.
                return "INSERT OR REPLACE INTO `accounts` (`id`,`type`,`branding`,`endpoint`,`credentials`,`expired`,`identifier`,`lastInvitationRefresh`,`maxRefreshDelay`,`metaData`,`token`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Each nullable text field is bound as SQL NULL when absent, because bindString takes
            // a non-null String; positions here must match the column list in createQuery.
            override fun bind(statement: SupportSQLiteStatement, value: DBAccount) {
                if (value.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.id)
                }
                // The type enum is turned into text by the converter; getAccounts later requires
                // this column to be non-null, so a null result here gives a row that reader cannot
                // load.
                val _tmp: String? = converter.fromEnums(value.type)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmp)
                }
                if (value.branding == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.branding)
                }
                if (value.endpoint == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.endpoint)
                }
                // The credentials map is serialised to one text value; getAccounts turns it back
                // with toMap.
                val _tmp_1: String? = converter.fromMap(value.credentials)
                if (_tmp_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmp_1)
                }
                // SQLite has no boolean type, so expired is stored as 1 for true and 0 for false;
                // getAccounts reads any non-zero value back as true.
                val _tmp_2: Int = if (value.expired) 1 else 0
                statement.bindLong(6, _tmp_2.toLong())
                if (value.identifier == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.identifier)
                }
                if (value.lastInvitationRefresh == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.lastInvitationRefresh)
                }
                // maxRefreshDelay is a non-null Long bound as is, so this adapter never writes
                // NULL into that column.
                statement.bindLong(9, value.maxRefreshDelay)
                if (value.metaData == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, value.metaData)
                }
                // token is the last of the eleven placeholders; a missing token is stored as NULL
                // and read back as null.
                if (value.token == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, value.token)
                }
            }
        }
        this.insertResponseAdapter = object : EntityInsertionAdapter<DBCachedResponse>(database) {
            override fun createQuery(): String {
                // The read methods find a row by endPoint, paramsHash and appEIDPID together, so
                // the three values written here must equal exactly what the getters bind later.
                return "INSERT OR REPLACE INTO `responses` (`endPoint`,`appEIDPID`,`paramsHash`,`responseJson`) VALUES (?,?,?,?)"
            }

            // Four values in column order: endPoint, appEIDPID, paramsHash, responseJson.
            override fun bind(statement: SupportSQLiteStatement, value: DBCachedResponse) {
                if (value.endPoint == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.endPoint)
                }
                if (value.appEIDPID == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.appEIDPID)
                }
                // paramsHash is an Int widened to Long for binding; for example -5 is stored as
                // -5, and getInt reads it back unchanged because the value fits in 32 bits.
                statement.bindLong(3, value.paramsHash.toLong())
                // A response without JSON is still stored, with NULL in responseJson, and comes
                // back from the getters as a null responseJson.
                if (value.responseJson == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.responseJson)
                }
            }
        }
        this.insertEventAdapter = object : EntityInsertionAdapter<PrireRoEvent>(database) {
            override fun createQuery(): String {
                // The thirty-nine columns are listed in the same order as the explicit SELECT
                // lists in this class and the fixed indices in readEvent, so adding or moving a
                // column means changing all of them together.
                return "INSERT OR REPLACE INTO `events` (`eid`,`pid`,`appEIDPID`,`actCode`,`authKey`,`imgUrl`,`isActivating`,`isInvitation`,`isTestEvent`,`languages`,`mixPanelPID`,`activationUUID`,`privateKey`,`manifest`,`nodeUrl`,`parentEvent`,`categoryId`,`eventDescription`,`eventSettings`,`eventConfig`,`eventActions`,`i18n`,`analyticsEndpoint`,`theme`,`allNavs`,`menuItems`,`bottomBarItems`,`offlineBannerUrl`,`offlineAgenda`,`lastOfflineRefreshMillis`,`dynamicExtensions`,`config`,`user`,`timeZoneName`,`stage`,`activeEvent`,`isActivationStoryboardChecked`,`streamID3Enabled`,`anonymizedPid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Placeholder n here corresponds to cursor index n minus 1 in readEvent; for example
            // languages is bound at 10 and read at index 9, anonymizedPid at 39 and read at 38.
            override fun bind(statement: SupportSQLiteStatement, value: PrireRoEvent) {
                // eid and pid are bound first; getEvent later looks rows up by this pair.
                if (value.eid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.eid)
                }
                if (value.pid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.pid)
                }
                if (value.appEIDPID == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.appEIDPID)
                }
                if (value.actCode == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.actCode)
                }
                if (value.authKey == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.authKey)
                }
                if (value.imgUrl == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, value.imgUrl)
                }
                // The three flags are written as 1 or 0; readEvent turns any non-zero value back
                // into true.
                val _tmp: Int = if (value.isActivating) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                // getInvitationEvents and getInvitationEventsFlow select rows where isInvitation
                // equals 1, so only events written with true here are returned by them.
                val _tmp_1: Int = if (value.isInvitation) 1 else 0
                statement.bindLong(8, _tmp_1.toLong())
                val _tmp_2: Int = if (value.isTestEvent) 1 else 0
                statement.bindLong(9, _tmp_2.toLong())
                // The languages list becomes one text value via fromStringList, and readEvent
                // parses it back with toStringList.
                val _tmp_3: String? = converter.fromStringList(value.languages)
                if (_tmp_3 == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmp_3)
                }
                if (value.mixPanelPID == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, value.mixPanelPID)
                }
                if (value.activationUUID == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.activationUUID)
                }
                if (value.privateKey == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, value.privateKey)
                }
                // manifest and every later map-valued field go through fromMap and are stored as
                // text; readEvent rebuilds each one with toMap.
                val _tmp_4: String? = converter.fromMap(value.manifest)
                if (_tmp_4 == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, _tmp_4)
                }
                if (value.nodeUrl == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, value.nodeUrl)
                }
                if (value.parentEvent == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, value.parentEvent)
                }
                if (value.categoryId == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, value.categoryId)
                }
                // eventDescription, eventSettings, eventConfig, eventActions and i18n are bound at
                // 18 to 22 in that order, matching indices 17 to 21 in readEvent.
                val _tmp_5: String? = converter.fromMap(value.eventDescription)
                if (_tmp_5 == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, _tmp_5)
                }
                val _tmp_6: String? = converter.fromMap(value.eventSettings)
                if (_tmp_6 == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, _tmp_6)
                }
                val _tmp_7: String? = converter.fromMap(value.eventConfig)
                if (_tmp_7 == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, _tmp_7)
                }
                val _tmp_8: String? = converter.fromMap(value.eventActions)
                if (_tmp_8 == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, _tmp_8)
                }
                val _tmp_9: String? = converter.fromMap(value.i18n)
                if (_tmp_9 == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, _tmp_9)
                }
                if (value.analyticsEndpoint == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindString(23, value.analyticsEndpoint)
                }
                // theme, allNavs, menuItems and bottomBarItems take placeholders 24 to 27, right
                // after analyticsEndpoint at 23.
                val _tmp_10: String? = converter.fromMap(value.theme)
                if (_tmp_10 == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, _tmp_10)
                }
                val _tmp_11: String? = converter.fromMap(value.allNavs)
                if (_tmp_11 == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, _tmp_11)
                }
                val _tmp_12: String? = converter.fromMap(value.menuItems)
                if (_tmp_12 == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindString(26, _tmp_12)
                }
                val _tmp_13: String? = converter.fromMap(value.bottomBarItems)
                if (_tmp_13 == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindString(27, _tmp_13)
                }
                if (value.offlineBannerUrl == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindString(28, value.offlineBannerUrl)
                }
                val _tmp_14: String? = converter.fromMap(value.offlineAgenda)
                if (_tmp_14 == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindString(29, _tmp_14)
                }
                // lastOfflineRefreshMillis is a non-null Long bound directly at 30, between the
                // offline agenda map and dynamicExtensions.
                statement.bindLong(30, value.lastOfflineRefreshMillis)
                val _tmp_15: String? = converter.fromMap(value.dynamicExtensions)
                if (_tmp_15 == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindString(31, _tmp_15)
                }
                // config and user follow dynamicExtensions at 32 and 33, both serialised with
                // fromMap.
                val _tmp_16: String? = converter.fromMap(value.config)
                if (_tmp_16 == null) {
                    statement.bindNull(32)
                } else {
                    statement.bindString(32, _tmp_16)
                }
                val _tmp_17: String? = converter.fromMap(value.user)
                if (_tmp_17 == null) {
                    statement.bindNull(33)
                } else {
                    statement.bindString(33, _tmp_17)
                }
                if (value.timeZoneName == null) {
                    statement.bindNull(34)
                } else {
                    statement.bindString(34, value.timeZoneName)
                }
                if (value.stage == null) {
                    statement.bindNull(35)
                } else {
                    statement.bindString(35, value.stage)
                }
                // getActiveEvent and getActiveEventLiveData select rows where this column equals
                // 1, so storing true here is what makes an event returned by them.
                val _tmp_18: Int = if (value.activeEvent) 1 else 0
                statement.bindLong(36, _tmp_18.toLong())
                // Stored as 1 or 0 at placeholder 37, read back from index 36.
                val _tmp_19: Int = if (value.isActivationStoryboardChecked) 1 else 0
                statement.bindLong(37, _tmp_19.toLong())
                // streamID3Enabled is a map, not a flag, and is serialised with fromMap like the
                // other structured fields.
                val _tmp_20: String? = converter.fromMap(value.streamID3Enabled)
                if (_tmp_20 == null) {
                    statement.bindNull(38)
                } else {
                    statement.bindString(38, _tmp_20)
                }
                // anonymizedPid is the last placeholder, 39, matching the last column of the
                // insert list.
                if (value.anonymizedPid == null) {
                    statement.bindNull(39)
                } else {
                    statement.bindString(39, value.anonymizedPid)
                }
            }
        }
        // Created for the database but never kept or used here.
        EventLockInsert(database)
        this.insertAnalyticsAdapter = object : EntityInsertionAdapter<DBPendingAnalyticsEvents>(database) {
            override fun createQuery(): String {
                // All pending events for one appEidPid travel as a single text value built by
                // fromListOfMaps; getAnalyticsEvents reads it back with fromString.
                return "INSERT OR REPLACE INTO `analytics_events` (`appEidPid`,`events`) VALUES (?,?)"
            }

            // The appEidPid bound here is the value deleteAnalyticsEvents and getAnalyticsEvents
            // later match against.
            override fun bind(statement: SupportSQLiteStatement, value: DBPendingAnalyticsEvents) {
                if (value.appEidPid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.appEidPid)
                }
                val _tmp: String? = converter.fromListOfMaps(value.events)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmp)
                }
            }
        }
        this.insertBlockedUserAdapter = object : EntityInsertionAdapter<DBBlockedUser>(database) {
            override fun createQuery(): String {
                // Each row pairs one blocked pid with one appEidPid; getBlockedUsers reads the
                // pids for an appEidPid and deleteBlockedUsers removes one pair.
                return "INSERT OR REPLACE INTO `blocked_users` (`pid`,`appEidPid`) VALUES (?,?)"
            }

            override fun bind(statement: SupportSQLiteStatement, value: DBBlockedUser) {
                if (value.pid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.pid)
                }
                if (value.appEidPid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.appEidPid)
                }
            }
        }
        this.insertContentUuidsAdapter = object : EntityInsertionAdapter<DBContentUuids>(database) {
            override fun createQuery(): String {
                // The uuids map is stored as one text value from fromStringMap and read back with
                // stringToStringMap in getContentUuids.
                return "INSERT OR REPLACE INTO `content_uuids` (`appEidPid`,`uuids`) VALUES (?,?)"
            }

            override fun bind(statement: SupportSQLiteStatement, value: DBContentUuids) {
                if (value.appEidPid == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.appEidPid)
                }
                val _tmp: String? = converter.fromStringMap(value.uuids)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmp)
                }
            }
        }
        // The event and account deletion adapters are built from classes defined elsewhere and
        // take the same database as everything else here.
        this.deleteEventAdapter = EventDelete(database)
        this.deleteAccountAdapter = AccountDelete(database)
        this.deleteEventsStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                // Removes every event row for one appEidPid in one statement; binding NULL would
                // match no row, since NULL never compares equal in SQL.
                return "DELETE FROM events WHERE appEIDPID = ?"
            }
        }
        this.deleteAnalyticsEventsStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                // SQLite compares column names case-insensitively, so appEIDPID here names the
                // same appEidPid column that insertAnalyticsAdapter writes.
                return "DELETE FROM analytics_events WHERE appEIDPID = ?"
            }
        }
        this.deleteBlockedUsersStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                // Both conditions must hold, so only that pid under that appEidPid is removed, and
                // the same pid stays blocked under any other appEidPid.
                return "DELETE FROM blocked_users WHERE appEidPid = ? AND pid = ?"
            }
        }
    }

    /**
     * CoroutinesRoom.execute with true runs the callable on Room's transaction executor instead of
     * the caller's thread and suspends until it finishes.
     */
    override suspend fun insertAccount(account: DBAccount) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls back, so a failed write leaves the table unchanged and the
                // exception reaches the caller.
                database.beginTransaction()
                try {
                    insertAccountAdapter.insert(account)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Same transaction pattern as insertAccount; the adapter's INSERT OR REPLACE decides whether
     * an existing cached response is overwritten.
     */
    override suspend fun insertResponse(response: DBCachedResponse) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    insertResponseAdapter.insert(response)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Writes one event in its own transaction; because the insert is INSERT OR REPLACE, a
     * conflicting stored event is replaced as a whole row, including its activeEvent and
     * isInvitation flags.
     */
    override suspend fun insertEvent(event: PrireRoEvent) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    insertEventAdapter.insert(event)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Stores the whole pending list for one appEidPid in one transaction; a failed serialisation
     * or insert rolls back.
     */
    override suspend fun insertAnalyticsEvents(events: DBPendingAnalyticsEvents) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    insertAnalyticsAdapter.insert(events)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Adds one blocked pid for one appEidPid; Flows from getBlockedUsers re-emit after this
     * commits.
     */
    override suspend fun insertBlockedUser(user: DBBlockedUser) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    insertBlockedUserAdapter.insert(user)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Stores the uuids map for one appEidPid inside its own transaction.
     */
    override suspend fun insertContentUuids(uuids: DBContentUuids) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    insertContentUuidsAdapter.insert(uuids)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * handle runs the delete defined in EventDelete for this event; which columns pick the row is
     * set there, not here.
     */
    override suspend fun deleteEvent(event: PrireRoEvent) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    deleteEventAdapter.handle(event)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Same transaction wrapping as deleteEvent, using the account deletion adapter.
     */
    override suspend fun deleteAccount(account: DBAccount) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    deleteAccountAdapter.handle(account)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * The shared statement is acquired and bound before the transaction starts; release sits in
     * finally after endTransaction, so the statement is returned even when the delete throws and
     * the next caller can reuse it instead of compiling a new one.
     */
    override suspend fun deleteEvents(appEidPid: String) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                val stmt: SupportSQLiteStatement = deleteEventsStatement.acquire()
                if (appEidPid == null) {
                    stmt.bindNull(1)
                } else {
                    stmt.bindString(1, appEidPid)
                }
                database.beginTransaction()
                try {
                    // executeUpdateDelete returns the number of removed rows, which is discarded
                    // here; an appEidPid with no events simply removes nothing.
                    stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    deleteEventsStatement.release(stmt)
                }
            })
    }

    /**
     * Clears the stored analytics list for one appEidPid, following the same acquire, bind,
     * transaction and release order as deleteEvents.
     */
    override suspend fun deleteAnalyticsEvents(appEidPid: String) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                val stmt: SupportSQLiteStatement = deleteAnalyticsEventsStatement.acquire()
                if (appEidPid == null) {
                    stmt.bindNull(1)
                } else {
                    stmt.bindString(1, appEidPid)
                }
                database.beginTransaction()
                try {
                    stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    deleteAnalyticsEventsStatement.release(stmt)
                }
            })
    }

    /**
     * Unblocks one pid for one appEidPid; appEidPid goes to placeholder 1 and pid to placeholder
     * 2, matching the order of the WHERE clause.
     */
    override suspend fun deleteBlockedUsers(appEidPid: String, pid: String) {
        CoroutinesRoom.execute(database, true,
            Callable<Unit> {
                val stmt: SupportSQLiteStatement = deleteBlockedUsersStatement.acquire()
                if (appEidPid == null) {
                    stmt.bindNull(1)
                } else {
                    stmt.bindString(1, appEidPid)
                }
                if (pid == null) {
                    stmt.bindNull(2)
                } else {
                    stmt.bindString(2, pid)
                }
                database.beginTransaction()
                try {
                    // Removes at most the rows matching both values; a pair that is not stored
                    // removes nothing and raises no error.
                    stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    deleteBlockedUsersStatement.release(stmt)
                }
            })
    }

    /**
     * The Flow re-runs the query whenever Room's invalidation tracker reports a change to accounts
     * and emits a fresh list each time; the query is acquired once here and reused for every run.
     */
    override fun getAccounts(): Flow<List<DBAccount>> {
        val _sql: String = "SELECT `accounts`.`id` AS `id`, `accounts`.`type` AS `type`, `accounts`.`branding` AS `branding`, `accounts`.`endpoint` AS `endpoint`, `accounts`.`credentials` AS `credentials`, `accounts`.`expired` AS `expired`, `accounts`.`identifier` AS `identifier`, `accounts`.`lastInvitationRefresh` AS `lastInvitationRefresh`, `accounts`.`maxRefreshDelay` AS `maxRefreshDelay`, `accounts`.`metaData` AS `metaData`, `accounts`.`token` AS `token` From accounts"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // false means each run is a plain read without a surrounding transaction.
        return CoroutinesRoom.createFlow(database, false, arrayOf("accounts"), object : Callable<List<DBAccount>> {
            override fun call(): List<DBAccount> {
                val _cursor: Cursor = database.query(_statement, null)
                try {
                    // Indices are fixed instead of looked up by name, so they rely on the SELECT
                    // listing columns in exactly this order, id at 0 through token at 10.
                    val _cursorIndexOfId: Int = 0
                    val _cursorIndexOfType: Int = 1
                    val _cursorIndexOfBranding: Int = 2
                    val _cursorIndexOfEndpoint: Int = 3
                    val _cursorIndexOfCredentials: Int = 4
                    val _cursorIndexOfExpired: Int = 5
                    val _cursorIndexOfIdentifier: Int = 6
                    val _cursorIndexOfLastInvitationRefresh: Int = 7
                    val _cursorIndexOfMaxRefreshDelay: Int = 8
                    val _cursorIndexOfMetaData: Int = 9
                    val _cursorIndexOfToken: Int = 10
                    // The list is sized from getCount; an empty table gives an empty list, not
                    // null.
                    val _result: MutableList<DBAccount> = ArrayList<DBAccount>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: DBAccount
                        val _tmpId: String?
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId)
                        }
                        val _tmpType: DBAccount.Type
                        val _tmp: String?
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType)
                        }
                        // A NULL type column makes the !! throw NullPointerException, which
                        // reaches the Flow's collector, so every stored account needs a non-null
                        // type.
                        _tmpType = converter.toEnums(_tmp!!)
                        val _tmpBranding: String?
                        if (_cursor.isNull(_cursorIndexOfBranding)) {
                            _tmpBranding = null
                        } else {
                            _tmpBranding = _cursor.getString(_cursorIndexOfBranding)
                        }
                        val _tmpEndpoint: String?
                        if (_cursor.isNull(_cursorIndexOfEndpoint)) {
                            _tmpEndpoint = null
                        } else {
                            _tmpEndpoint = _cursor.getString(_cursorIndexOfEndpoint)
                        }
                        val _tmpCredentials: Map<String, Any?>
                        val _tmp_1: String?
                        if (_cursor.isNull(_cursorIndexOfCredentials)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCredentials)
                        }
                        // toMap receives the column text, or null for a NULL column, and its
                        // result is used as a non-null map.
                        _tmpCredentials = converter.toMap(_tmp_1)
                        val _tmpExpired: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfExpired)
                        // Any non-zero integer reads as true, so 1 or 2 both give true and only 0
                        // gives false.
                        _tmpExpired = _tmp_2 != 0
                        val _tmpIdentifier: String?
                        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                            _tmpIdentifier = null
                        } else {
                            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier)
                        }
                        val _tmpLastInvitationRefresh: String?
                        if (_cursor.isNull(_cursorIndexOfLastInvitationRefresh)) {
                            _tmpLastInvitationRefresh = null
                        } else {
                            _tmpLastInvitationRefresh = _cursor.getString(_cursorIndexOfLastInvitationRefresh)
                        }
                        val _tmpMaxRefreshDelay: Long
                        // maxRefreshDelay is read with getLong without a null check, as the insert
                        // adapter always binds a Long there.
                        _tmpMaxRefreshDelay = _cursor.getLong(_cursorIndexOfMaxRefreshDelay)
                        val _tmpMetaData: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmpMetaData = null
                        } else {
                            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        val _tmpToken: String?
                        if (_cursor.isNull(_cursorIndexOfToken)) {
                            _tmpToken = null
                        } else {
                            _tmpToken = _cursor.getString(_cursorIndexOfToken)
                        }
                        // Arguments follow the DBAccount constructor order, which mirrors the
                        // column order of the SELECT.
                        _item = DBAccount(_tmpId,_tmpType,_tmpBranding,_tmpEndpoint,_tmpCredentials,_tmpExpired,_tmpIdentifier,_tmpLastInvitationRefresh,_tmpMaxRefreshDelay,_tmpMetaData,_tmpToken)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The cursor is closed after each run, even on exception, while the query
                    // itself stays open for later runs of the Flow.
                    _cursor.close()
                }
            }

            // The query stays acquired for the flow's lifetime and is released on collection.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * An aggregate without GROUP BY always yields one row, so an empty accounts table gives 0 here
     * rather than null; the null branches cover only a missing row or a NULL value.
     */
    override suspend fun getAccountCount(): Int? {
        val _sql: String = "SELECT COUNT() From accounts"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // On API 16 and above the signal lets cancelling the calling coroutine abort the running
        // query; below that the query cannot be interrupted.
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        // false runs the count as a plain read on Room's query executor, without opening a
        // transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<Int?> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                val _result: Int?
                if (_cursor.moveToFirst()) {
                    val _tmp: Int?
                    if (_cursor.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(0)
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                return@Callable _result
            } finally {
                _cursor.close()
                // The one-shot query is released right after the cursor closes so the
                // RoomSQLiteQuery can return to Room's shared pool; it must not be used after
                // this.
                _statement.release()
            }
        })
    }

    /**
     * Parameters are bound once, before the Flow starts, so every re-run after a change to
     * responses uses the same endPoint, paramsHash and appEidPid.
     */
    override fun getResponseFlow(
        endPoint: String?,
        paramsHash: Int,
        appEidPid: String?
    ): Flow<DBCachedResponse?> {
        val _sql: String = "SELECT * From responses WHERE endPoint = ? AND paramsHash = ? AND appEIDPID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        // Binding NULL makes endPoint = ? false for every row, since SQL NULL never equals
        // anything, so a null endPoint always yields a null result.
        if (endPoint == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, endPoint)
        }
        _statement.bindLong(2, paramsHash.toLong())
        if (appEidPid == null) {
            _statement.bindNull(3)
        } else {
            _statement.bindString(3, appEidPid)
        }
        // Any write to responses, including rows for other endpoints, triggers a re-run and a new
        // emission, which may repeat the previous value.
        return CoroutinesRoom.createFlow(database, false, arrayOf("responses"), object : Callable<DBCachedResponse?> {
            override fun call(): DBCachedResponse? {
                val _cursor: Cursor = database.query(_statement, null)
                try {
                    // SELECT * does not fix column order, so these indices are looked up by name,
                    // and a missing column throws IllegalArgumentException.
                    val _cursorIndexOfEndPoint: Int = getColumnIndexOrThrow(_cursor, "endPoint")
                    val _cursorIndexOfAppEidPid: Int = getColumnIndexOrThrow(_cursor, "appEIDPID")
                    val _cursorIndexOfParamsHash: Int = getColumnIndexOrThrow(_cursor, "paramsHash")
                    val _cursorIndexOfResponseJson: Int = getColumnIndexOrThrow(_cursor, "responseJson")
                    val _result: DBCachedResponse?
                    if (_cursor.moveToFirst()) {
                        val _tmpEndPoint: String?
                        if (_cursor.isNull(_cursorIndexOfEndPoint)) {
                            _tmpEndPoint = null
                        } else {
                            _tmpEndPoint = _cursor.getString(_cursorIndexOfEndPoint)
                        }
                        val _tmpAppEidPid: String?
                        if (_cursor.isNull(_cursorIndexOfAppEidPid)) {
                            _tmpAppEidPid = null
                        } else {
                            _tmpAppEidPid = _cursor.getString(_cursorIndexOfAppEidPid)
                        }
                        val _tmpParamsHash: Int
                        _tmpParamsHash = _cursor.getInt(_cursorIndexOfParamsHash)
                        val _tmpResponseJson: String?
                        if (_cursor.isNull(_cursorIndexOfResponseJson)) {
                            _tmpResponseJson = null
                        } else {
                            _tmpResponseJson = _cursor.getString(_cursorIndexOfResponseJson)
                        }
                        // The !! on endPoint and appEIDPID cannot fail for a returned row, because
                        // the row only matched by equalling non-null bound values in both columns.
                        _result = DBCachedResponse(_tmpEndPoint!!, _tmpAppEidPid!!, _tmpParamsHash, _tmpResponseJson)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The query stays acquired for the flow's lifetime and is released on collection.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * One-shot form of getResponseFlow: it reads once, returns null when nothing matches, and
     * releases its pooled query in finally.
     */
    override suspend fun getResponse(
        endPoint: String?,
        paramsHash: Int,
        appEidPid: String?
    ): DBCachedResponse? {
        val _sql: String = "SELECT * From responses WHERE endPoint = ? AND paramsHash = ? AND appEIDPID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        if (endPoint == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, endPoint)
        }
        // paramsHash is bound at position 2 between the two text keys, following the order of the
        // WHERE clause.
        _statement.bindLong(2, paramsHash.toLong())
        if (appEidPid == null) {
            _statement.bindNull(3)
        } else {
            _statement.bindString(3, appEidPid)
        }
        // Cancelling the calling coroutine cancels this signal, which can stop the query mid-run
        // on supported API levels.
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<DBCachedResponse?> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                val _cursorIndexOfEndPoint: Int = getColumnIndexOrThrow(_cursor, "endPoint")
                val _cursorIndexOfAppEidPid: Int = getColumnIndexOrThrow(_cursor, "appEIDPID")
                val _cursorIndexOfParamsHash: Int = getColumnIndexOrThrow(_cursor, "paramsHash")
                val _cursorIndexOfResponseJson: Int = getColumnIndexOrThrow(_cursor, "responseJson")
                val _result: DBCachedResponse?
                if (_cursor.moveToFirst()) {
                    val _tmpEndPoint: String?
                    if (_cursor.isNull(_cursorIndexOfEndPoint)) {
                        _tmpEndPoint = null
                    } else {
                        _tmpEndPoint = _cursor.getString(_cursorIndexOfEndPoint)
                    }
                    val _tmpAppEidPid: String?
                    if (_cursor.isNull(_cursorIndexOfAppEidPid)) {
                        _tmpAppEidPid = null
                    } else {
                        _tmpAppEidPid = _cursor.getString(_cursorIndexOfAppEidPid)
                    }
                    val _tmpParamsHash: Int
                    _tmpParamsHash = _cursor.getInt(_cursorIndexOfParamsHash)
                    val _tmpResponseJson: String?
                    if (_cursor.isNull(_cursorIndexOfResponseJson)) {
                        _tmpResponseJson = null
                    } else {
                        _tmpResponseJson = _cursor.getString(_cursorIndexOfResponseJson)
                    }
                    // As in the Flow version, both keys are non-null here because the WHERE clause
                    // only matches non-null values.
                    _result = DBCachedResponse(_tmpEndPoint!!, _tmpAppEidPid!!, _tmpParamsHash, _tmpResponseJson)
                } else {
                    _result = null
                }
                return@Callable _result
            } finally {
                _cursor.close()
                // Released after the cursor closes, in finally, so a failed read also returns the
                // query to the pool.
                _statement.release()
            }
        })
    }

    /**
     * The query has no WHERE clause, so the Flow emits every row of events, not only those for one
     * account, and re-emits after any change to the events table.
     */
    override fun getEventsForAccount(): Flow<List<PrireRoEvent>> {
        val _sql: String = "SELECT `events`.`eid` AS `eid`, `events`.`pid` AS `pid`, `events`.`appEIDPID` AS `appEIDPID`, `events`.`actCode` AS `actCode`, `events`.`authKey` AS `authKey`, `events`.`imgUrl` AS `imgUrl`, `events`.`isActivating` AS `isActivating`, `events`.`isInvitation` AS `isInvitation`, `events`.`isTestEvent` AS `isTestEvent`, `events`.`languages` AS `languages`, `events`.`mixPanelPID` AS `mixPanelPID`, `events`.`activationUUID` AS `activationUUID`, `events`.`privateKey` AS `privateKey`, `events`.`manifest` AS `manifest`, `events`.`nodeUrl` AS `nodeUrl`, `events`.`parentEvent` AS `parentEvent`, `events`.`categoryId` AS `categoryId`, `events`.`eventDescription` AS `eventDescription`, `events`.`eventSettings` AS `eventSettings`, `events`.`eventConfig` AS `eventConfig`, `events`.`eventActions` AS `eventActions`, `events`.`i18n` AS `i18n`, `events`.`analyticsEndpoint` AS `analyticsEndpoint`, `events`.`theme` AS `theme`, `events`.`allNavs` AS `allNavs`, `events`.`menuItems` AS `menuItems`, `events`.`bottomBarItems` AS `bottomBarItems`, `events`.`offlineBannerUrl` AS `offlineBannerUrl`, `events`.`offlineAgenda` AS `offlineAgenda`, `events`.`lastOfflineRefreshMillis` AS `lastOfflineRefreshMillis`, `events`.`dynamicExtensions` AS `dynamicExtensions`, `events`.`config` AS `config`, `events`.`user` AS `user`, `events`.`timeZoneName` AS `timeZoneName`, `events`.`stage` AS `stage`, `events`.`activeEvent` AS `activeEvent`, `events`.`isActivationStoryboardChecked` AS `isActivationStoryboardChecked`, `events`.`streamID3Enabled` AS `streamID3Enabled`, `events`.`anonymizedPid` AS `anonymizedPid` From events"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(database, false, arrayOf("events"), object : Callable<List<PrireRoEvent>> {
            override fun call(): List<PrireRoEvent> {
                val _cursor: Cursor = database.query(_statement, null)
                try {
                    // Sized from getCount; no rows gives an empty list.
                    val _result: MutableList<PrireRoEvent> = ArrayList<PrireRoEvent>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: PrireRoEvent
                        // readEvent reads the current row by fixed index, which works because this
                        // SELECT lists the columns in the order readEvent expects.
                        _item = readEvent(_cursor)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The query stays acquired for the flow's lifetime and is released on collection.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * This is a one-shot read of the invitation events, returning an empty list when no rows
     * exist.
     */
    override suspend fun getInvitationEvents(): List<PrireRoEvent> {
        val _sql: String = "SELECT `events`.`eid` AS `eid`, `events`.`pid` AS `pid`, `events`.`appEIDPID` AS `appEIDPID`, `events`.`actCode` AS `actCode`, `events`.`authKey` AS `authKey`, `events`.`imgUrl` AS `imgUrl`, `events`.`isActivating` AS `isActivating`, `events`.`isInvitation` AS `isInvitation`, `events`.`isTestEvent` AS `isTestEvent`, `events`.`languages` AS `languages`, `events`.`mixPanelPID` AS `mixPanelPID`, `events`.`activationUUID` AS `activationUUID`, `events`.`privateKey` AS `privateKey`, `events`.`manifest` AS `manifest`, `events`.`nodeUrl` AS `nodeUrl`, `events`.`parentEvent` AS `parentEvent`, `events`.`categoryId` AS `categoryId`, `events`.`eventDescription` AS `eventDescription`, `events`.`eventSettings` AS `eventSettings`, `events`.`eventConfig` AS `eventConfig`, `events`.`eventActions` AS `eventActions`, `events`.`i18n` AS `i18n`, `events`.`analyticsEndpoint` AS `analyticsEndpoint`, `events`.`theme` AS `theme`, `events`.`allNavs` AS `allNavs`, `events`.`menuItems` AS `menuItems`, `events`.`bottomBarItems` AS `bottomBarItems`, `events`.`offlineBannerUrl` AS `offlineBannerUrl`, `events`.`offlineAgenda` AS `offlineAgenda`, `events`.`lastOfflineRefreshMillis` AS `lastOfflineRefreshMillis`, `events`.`dynamicExtensions` AS `dynamicExtensions`, `events`.`config` AS `config`, `events`.`user` AS `user`, `events`.`timeZoneName` AS `timeZoneName`, `events`.`stage` AS `stage`, `events`.`activeEvent` AS `activeEvent`, `events`.`isActivationStoryboardChecked` AS `isActivationStoryboardChecked`, `events`.`streamID3Enabled` AS `streamID3Enabled`, `events`.`anonymizedPid` AS `anonymizedPid` From events WHERE isInvitation = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        // The single placeholder is bound to 1, the value true is stored as, so only rows written
        // with isInvitation true come back.
        _statement.bindLong(1, 1)
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<List<PrireRoEvent>> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                // Each row goes through readEvent, so this SELECT must keep the same column order
                // as the other explicit event queries.
                val _result: MutableList<PrireRoEvent> = ArrayList<PrireRoEvent>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: PrireRoEvent
                    _item = readEvent(_cursor)
                    _result.add(_item)
                }
                return@Callable _result
            } finally {
                _cursor.close()
                // Released after the cursor is closed, so the pooled query is freed on success and
                // on failure alike.
                _statement.release()
            }
        })
    }

    /**
     * Same filter as getInvitationEvents but with the 1 written into the SQL, so there is nothing
     * to bind and the query is acquired with zero arguments.
     */
    override fun getInvitationEventsFlow(): Flow<List<PrireRoEvent>> {
        val _sql: String = "SELECT `events`.`eid` AS `eid`, `events`.`pid` AS `pid`, `events`.`appEIDPID` AS `appEIDPID`, `events`.`actCode` AS `actCode`, `events`.`authKey` AS `authKey`, `events`.`imgUrl` AS `imgUrl`, `events`.`isActivating` AS `isActivating`, `events`.`isInvitation` AS `isInvitation`, `events`.`isTestEvent` AS `isTestEvent`, `events`.`languages` AS `languages`, `events`.`mixPanelPID` AS `mixPanelPID`, `events`.`activationUUID` AS `activationUUID`, `events`.`privateKey` AS `privateKey`, `events`.`manifest` AS `manifest`, `events`.`nodeUrl` AS `nodeUrl`, `events`.`parentEvent` AS `parentEvent`, `events`.`categoryId` AS `categoryId`, `events`.`eventDescription` AS `eventDescription`, `events`.`eventSettings` AS `eventSettings`, `events`.`eventConfig` AS `eventConfig`, `events`.`eventActions` AS `eventActions`, `events`.`i18n` AS `i18n`, `events`.`analyticsEndpoint` AS `analyticsEndpoint`, `events`.`theme` AS `theme`, `events`.`allNavs` AS `allNavs`, `events`.`menuItems` AS `menuItems`, `events`.`bottomBarItems` AS `bottomBarItems`, `events`.`offlineBannerUrl` AS `offlineBannerUrl`, `events`.`offlineAgenda` AS `offlineAgenda`, `events`.`lastOfflineRefreshMillis` AS `lastOfflineRefreshMillis`, `events`.`dynamicExtensions` AS `dynamicExtensions`, `events`.`config` AS `config`, `events`.`user` AS `user`, `events`.`timeZoneName` AS `timeZoneName`, `events`.`stage` AS `stage`, `events`.`activeEvent` AS `activeEvent`, `events`.`isActivationStoryboardChecked` AS `isActivationStoryboardChecked`, `events`.`streamID3Enabled` AS `streamID3Enabled`, `events`.`anonymizedPid` AS `anonymizedPid` From events WHERE isInvitation = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The Flow re-runs after any change to events, including changes to rows that are not
        // invitations, and then emits the invitation list again.
        return CoroutinesRoom.createFlow(database, false, arrayOf("events"), object : Callable<List<PrireRoEvent>> {
            override fun call(): List<PrireRoEvent> {
                val _cursor: Cursor = database.query(_statement, null)
                try {
                    val _result: MutableList<PrireRoEvent> = ArrayList<PrireRoEvent>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: PrireRoEvent
                        _item = readEvent(_cursor)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The query stays acquired for the flow's lifetime and is released on collection.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Counts every event row, whatever its isInvitation or activeEvent value; the result is 0 for
     * an empty table.
     */
    override suspend fun getEventCount(): Int? {
        val _sql: String = "SELECT COUNT() From events"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<Int?> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                val _result: Int?
                if (_cursor.moveToFirst()) {
                    val _tmp: Int?
                    if (_cursor.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(0)
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                return@Callable _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * A null eid or pid binds NULL and so matches no row.
     */
    override suspend fun getEvent(eid: String?, pid: String?): PrireRoEvent? {
        val _sql: String = "SELECT * From events WHERE eid = ? AND pid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        if (eid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, eid)
        }
        if (pid == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindString(2, pid)
        }
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        // Reading the cursor is left to SingleEventCallable, which gets this DAO and the
        // already-bound query; unlike the other one-shot readers, this method does not release the
        // query itself.
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
            SingleEventCallable(this, _statement)
        )
    }

    /**
     * Looks for the row whose activeEvent was stored as 1 and returns null when there is none.
     */
    override suspend fun getActiveEvent(): PrireRoEvent? {
        val _sql: String = "SELECT `events`.`eid` AS `eid`, `events`.`pid` AS `pid`, `events`.`appEIDPID` AS `appEIDPID`, `events`.`actCode` AS `actCode`, `events`.`authKey` AS `authKey`, `events`.`imgUrl` AS `imgUrl`, `events`.`isActivating` AS `isActivating`, `events`.`isInvitation` AS `isInvitation`, `events`.`isTestEvent` AS `isTestEvent`, `events`.`languages` AS `languages`, `events`.`mixPanelPID` AS `mixPanelPID`, `events`.`activationUUID` AS `activationUUID`, `events`.`privateKey` AS `privateKey`, `events`.`manifest` AS `manifest`, `events`.`nodeUrl` AS `nodeUrl`, `events`.`parentEvent` AS `parentEvent`, `events`.`categoryId` AS `categoryId`, `events`.`eventDescription` AS `eventDescription`, `events`.`eventSettings` AS `eventSettings`, `events`.`eventConfig` AS `eventConfig`, `events`.`eventActions` AS `eventActions`, `events`.`i18n` AS `i18n`, `events`.`analyticsEndpoint` AS `analyticsEndpoint`, `events`.`theme` AS `theme`, `events`.`allNavs` AS `allNavs`, `events`.`menuItems` AS `menuItems`, `events`.`bottomBarItems` AS `bottomBarItems`, `events`.`offlineBannerUrl` AS `offlineBannerUrl`, `events`.`offlineAgenda` AS `offlineAgenda`, `events`.`lastOfflineRefreshMillis` AS `lastOfflineRefreshMillis`, `events`.`dynamicExtensions` AS `dynamicExtensions`, `events`.`config` AS `config`, `events`.`user` AS `user`, `events`.`timeZoneName` AS `timeZoneName`, `events`.`stage` AS `stage`, `events`.`activeEvent` AS `activeEvent`, `events`.`isActivationStoryboardChecked` AS `isActivationStoryboardChecked`, `events`.`streamID3Enabled` AS `streamID3Enabled`, `events`.`anonymizedPid` AS `anonymizedPid` From events WHERE activeEvent = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<PrireRoEvent?> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                val _result: PrireRoEvent?
                if (_cursor.moveToFirst()) {
                    // With several rows stored as active, only the first the cursor returns is
                    // used, and that order is not fixed by the query.
                    _result = readEvent(_cursor)
                } else {
                    _result = null
                }
                return@Callable _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * LiveData built by the invalidation tracker runs the query while it is observed and again
     * after each change to events; false means no transaction around each read.
     */
    override fun getActiveEventLiveData(): LiveData<PrireRoEvent?> {
        val _sql: String = "SELECT `events`.`eid` AS `eid`, `events`.`pid` AS `pid`, `events`.`appEIDPID` AS `appEIDPID`, `events`.`actCode` AS `actCode`, `events`.`authKey` AS `authKey`, `events`.`imgUrl` AS `imgUrl`, `events`.`isActivating` AS `isActivating`, `events`.`isInvitation` AS `isInvitation`, `events`.`isTestEvent` AS `isTestEvent`, `events`.`languages` AS `languages`, `events`.`mixPanelPID` AS `mixPanelPID`, `events`.`activationUUID` AS `activationUUID`, `events`.`privateKey` AS `privateKey`, `events`.`manifest` AS `manifest`, `events`.`nodeUrl` AS `nodeUrl`, `events`.`parentEvent` AS `parentEvent`, `events`.`categoryId` AS `categoryId`, `events`.`eventDescription` AS `eventDescription`, `events`.`eventSettings` AS `eventSettings`, `events`.`eventConfig` AS `eventConfig`, `events`.`eventActions` AS `eventActions`, `events`.`i18n` AS `i18n`, `events`.`analyticsEndpoint` AS `analyticsEndpoint`, `events`.`theme` AS `theme`, `events`.`allNavs` AS `allNavs`, `events`.`menuItems` AS `menuItems`, `events`.`bottomBarItems` AS `bottomBarItems`, `events`.`offlineBannerUrl` AS `offlineBannerUrl`, `events`.`offlineAgenda` AS `offlineAgenda`, `events`.`lastOfflineRefreshMillis` AS `lastOfflineRefreshMillis`, `events`.`dynamicExtensions` AS `dynamicExtensions`, `events`.`config` AS `config`, `events`.`user` AS `user`, `events`.`timeZoneName` AS `timeZoneName`, `events`.`stage` AS `stage`, `events`.`activeEvent` AS `activeEvent`, `events`.`isActivationStoryboardChecked` AS `isActivationStoryboardChecked`, `events`.`streamID3Enabled` AS `streamID3Enabled`, `events`.`anonymizedPid` AS `anonymizedPid` From events WHERE activeEvent = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return database.invalidationTracker.createLiveData(arrayOf("events"), false,
            object : Callable<PrireRoEvent?> {
                override fun call(): PrireRoEvent? {
                    val _cursor: Cursor = database.query(_statement, null)
                    try {
                        val _result: PrireRoEvent?
                        if (_cursor.moveToFirst()) {
                            // Same single-row rule as getActiveEvent: first active row or null.
                            _result = readEvent(_cursor)
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                // The query stays acquired for the LiveData's lifetime and is released on collection.
                protected fun finalize() {
                    _statement.release()
                }
            })
    }

    /**
     * Returns the stored pending analytics list for one appEidPid, or null when none is stored or
     * appEidPid is null.
     */
    override suspend fun getAnalyticsEvents(appEidPid: String?): DBPendingAnalyticsEvents? {
        // SQLite matches column names case-insensitively, so appEIDPID here is the appEidPid
        // column the insert adapter writes.
        val _sql: String = "SELECT * From analytics_events WHERE appEIDPID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (appEidPid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, appEidPid)
        }
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<DBPendingAnalyticsEvents?> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                // Looked up by name because SELECT * does not fix the column positions.
                val _cursorIndexOfAppEidPid: Int = getColumnIndexOrThrow(_cursor, "appEidPid")
                val _cursorIndexOfEvents: Int = getColumnIndexOrThrow(_cursor, "events")
                val _result: DBPendingAnalyticsEvents?
                if (_cursor.moveToFirst()) {
                    val _tmpAppEidPid: String?
                    if (_cursor.isNull(_cursorIndexOfAppEidPid)) {
                        _tmpAppEidPid = null
                    } else {
                        _tmpAppEidPid = _cursor.getString(_cursorIndexOfAppEidPid)
                    }
                    val _tmpEvents: List<Map<String, Any>>
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfEvents)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfEvents)
                    }
                    // A NULL events column makes the !! throw, so a stored row needs a non-null
                    // events value; an appEidPid with no row returns null instead.
                    _tmpEvents = converter.fromString(_tmp!!)
                    // The !! on appEidPid holds because the row matched a non-null bound value.
                    _result = DBPendingAnalyticsEvents(_tmpAppEidPid!!, _tmpEvents)
                } else {
                    _result = null
                }
                return@Callable _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * Only pid is selected, so each row is read at index 0; the Flow re-emits the full pid list
     * after any change to blocked_users, including changes for other appEidPid values.
     */
    override fun getBlockedUsers(appEidPid: String?): Flow<List<String>> {
        val _sql: String = "SELECT pid From blocked_users WHERE appEidPid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (appEidPid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, appEidPid)
        }
        return CoroutinesRoom.createFlow(database, false, arrayOf("blocked_users"), object : Callable<List<String>> {
            override fun call(): List<String> {
                val _cursor: Cursor = database.query(_statement, null)
                try {
                    // Built as a list of nullable strings because a stored pid may be NULL.
                    val _result: MutableList<String?> = ArrayList<String?>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: String?
                        if (_cursor.isNull(0)) {
                            _item = null
                        } else {
                            _item = _cursor.getString(0)
                        }
                        _result.add(_item)
                    }
                    // Null pids are passed through as they are stored.
                    return _result as List<String>
                } finally {
                    _cursor.close()
                }
            }

            // The query stays acquired for the flow's lifetime and is released on collection.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Returns the uuids stored for one appEidPid, or null when none is stored.
     */
    override suspend fun getContentUuids(appEidPid: String?): DBContentUuids? {
        // appEIDPID in the WHERE clause names the appEidPid column written by
        // insertContentUuidsAdapter, as SQLite ignores case in column names.
        val _sql: String = "SELECT * From content_uuids WHERE appEIDPID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (appEidPid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, appEidPid)
        }
        val _cancellationSignal: CancellationSignal? = if (Build.VERSION.SDK_INT >= 16) createCancellationSignal() else null
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable<DBContentUuids?> {
            val _cursor: Cursor = database.query(_statement, null)
            try {
                val _cursorIndexOfAppEidPid: Int = getColumnIndexOrThrow(_cursor, "appEidPid")
                val _cursorIndexOfUuids: Int = getColumnIndexOrThrow(_cursor, "uuids")
                val _result: DBContentUuids?
                if (_cursor.moveToFirst()) {
                    val _tmpAppEidPid: String?
                    if (_cursor.isNull(_cursorIndexOfAppEidPid)) {
                        _tmpAppEidPid = null
                    } else {
                        _tmpAppEidPid = _cursor.getString(_cursorIndexOfAppEidPid)
                    }
                    val _tmpUuids: Map<String, String>
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfUuids)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfUuids)
                    }
                    // A NULL uuids column makes the !! throw, so a stored row needs a non-null
                    // uuids value.
                    _tmpUuids = converter.stringToStringMap(_tmp!!)
                    // appEidPid is passed without !!, as the DBContentUuids constructor takes it
                    // as read.
                    _result = DBContentUuids(_tmpAppEidPid,_tmpUuids)
                } else {
                    _result = null
                }
                return@Callable _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * Turns the row the cursor is on into a PrireRoEvent without moving the cursor, so the caller
     * must position it first. Indices are fixed from 0 to 38, so any query passed here must list
     * the events columns in exactly the order of the explicit SELECT lists in this class.
     */
    internal fun readEvent(_cursor: Cursor): PrireRoEvent {
        val _cursorIndexOfEid: Int = 0
        val _cursorIndexOfPid: Int = 1
        val _cursorIndexOfAppEIDPID: Int = 2
        val _cursorIndexOfActCode: Int = 3
        val _cursorIndexOfAuthKey: Int = 4
        val _cursorIndexOfImgUrl: Int = 5
        val _cursorIndexOfIsActivating: Int = 6
        val _cursorIndexOfIsInvitation: Int = 7
        val _cursorIndexOfIsTestEvent: Int = 8
        val _cursorIndexOfLanguages: Int = 9
        val _cursorIndexOfMixPanelPID: Int = 10
        val _cursorIndexOfActivationUUID: Int = 11
        val _cursorIndexOfPrivateKey: Int = 12
        val _cursorIndexOfManifest: Int = 13
        val _cursorIndexOfNodeUrl: Int = 14
        val _cursorIndexOfParentEvent: Int = 15
        val _cursorIndexOfCategoryId: Int = 16
        val _cursorIndexOfEventDescription: Int = 17
        val _cursorIndexOfEventSettings: Int = 18
        val _cursorIndexOfEventConfig: Int = 19
        val _cursorIndexOfEventActions: Int = 20
        val _cursorIndexOfI18n: Int = 21
        val _cursorIndexOfAnalyticsEndpoint: Int = 22
        val _cursorIndexOfTheme: Int = 23
        val _cursorIndexOfAllNavs: Int = 24
        val _cursorIndexOfMenuItems: Int = 25
        val _cursorIndexOfBottomBarItems: Int = 26
        val _cursorIndexOfOfflineBannerUrl: Int = 27
        val _cursorIndexOfOfflineAgenda: Int = 28
        val _cursorIndexOfLastOfflineRefreshMillis: Int = 29
        val _cursorIndexOfDynamicExtensions: Int = 30
        val _cursorIndexOfConfig: Int = 31
        val _cursorIndexOfUser: Int = 32
        val _cursorIndexOfTimeZoneName: Int = 33
        val _cursorIndexOfStage: Int = 34
        val _cursorIndexOfActiveEvent: Int = 35
        val _cursorIndexOfIsActivationStoryboardChecked: Int = 36
        val _cursorIndexOfStreamID3Enabled: Int = 37
        val _cursorIndexOfAnonymizedPid: Int = 38
        // Text columns are checked with isNull first so a NULL becomes null instead of whatever
        // getString would give.
        val _tmpEid: String?
        if (_cursor.isNull(_cursorIndexOfEid)) {
            _tmpEid = null
        } else {
            _tmpEid = _cursor.getString(_cursorIndexOfEid)
        }
        val _tmpPid: String?
        if (_cursor.isNull(_cursorIndexOfPid)) {
            _tmpPid = null
        } else {
            _tmpPid = _cursor.getString(_cursorIndexOfPid)
        }
        val _tmpAppEIDPID: String?
        if (_cursor.isNull(_cursorIndexOfAppEIDPID)) {
            _tmpAppEIDPID = null
        } else {
            _tmpAppEIDPID = _cursor.getString(_cursorIndexOfAppEIDPID)
        }
        val _tmpActCode: String?
        if (_cursor.isNull(_cursorIndexOfActCode)) {
            _tmpActCode = null
        } else {
            _tmpActCode = _cursor.getString(_cursorIndexOfActCode)
        }
        val _tmpAuthKey: String?
        if (_cursor.isNull(_cursorIndexOfAuthKey)) {
            _tmpAuthKey = null
        } else {
            _tmpAuthKey = _cursor.getString(_cursorIndexOfAuthKey)
        }
        val _tmpImgUrl: String?
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
            _tmpImgUrl = null
        } else {
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl)
        }
        // Flags are read as integers and any non-zero value becomes true; for example 1 gives true
        // and 0 gives false.
        val _tmpIsActivating: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsActivating)
        _tmpIsActivating = _tmp != 0
        val _tmpIsInvitation: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInvitation)
        _tmpIsInvitation = _tmp_1 != 0
        val _tmpIsTestEvent: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsTestEvent)
        _tmpIsTestEvent = _tmp_2 != 0
        val _tmpLanguages: List<String>
        val _tmp_3: String?
        if (_cursor.isNull(_cursorIndexOfLanguages)) {
            _tmp_3 = null
        } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfLanguages)
        }
        // toStringList receives the text or null and its result is used as a non-null list.
        _tmpLanguages = converter.toStringList(_tmp_3)
        val _tmpMixPanelPID: String?
        if (_cursor.isNull(_cursorIndexOfMixPanelPID)) {
            _tmpMixPanelPID = null
        } else {
            _tmpMixPanelPID = _cursor.getString(_cursorIndexOfMixPanelPID)
        }
        val _tmpActivationUUID: String?
        if (_cursor.isNull(_cursorIndexOfActivationUUID)) {
            _tmpActivationUUID = null
        } else {
            _tmpActivationUUID = _cursor.getString(_cursorIndexOfActivationUUID)
        }
        val _tmpPrivateKey: String?
        if (_cursor.isNull(_cursorIndexOfPrivateKey)) {
            _tmpPrivateKey = null
        } else {
            _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey)
        }
        // Each map field is read as text and rebuilt with toMap, the inverse of fromMap in the
        // insert adapter.
        val _tmpManifest: Map<String, Any?>
        val _tmp_4: String?
        if (_cursor.isNull(_cursorIndexOfManifest)) {
            _tmp_4 = null
        } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfManifest)
        }
        _tmpManifest = converter.toMap(_tmp_4)
        val _tmpNodeUrl: String?
        if (_cursor.isNull(_cursorIndexOfNodeUrl)) {
            _tmpNodeUrl = null
        } else {
            _tmpNodeUrl = _cursor.getString(_cursorIndexOfNodeUrl)
        }
        val _tmpParentEvent: String?
        if (_cursor.isNull(_cursorIndexOfParentEvent)) {
            _tmpParentEvent = null
        } else {
            _tmpParentEvent = _cursor.getString(_cursorIndexOfParentEvent)
        }
        val _tmpCategoryId: String?
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategoryId = null
        } else {
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId)
        }
        val _tmpEventDescription: Map<String, Any?>
        val _tmp_5: String?
        if (_cursor.isNull(_cursorIndexOfEventDescription)) {
            _tmp_5 = null
        } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfEventDescription)
        }
        _tmpEventDescription = converter.toMap(_tmp_5)
        val _tmpEventSettings: Map<String, Any?>
        val _tmp_6: String?
        if (_cursor.isNull(_cursorIndexOfEventSettings)) {
            _tmp_6 = null
        } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfEventSettings)
        }
        _tmpEventSettings = converter.toMap(_tmp_6)
        val _tmpEventConfig: Map<String, Any?>
        val _tmp_7: String?
        if (_cursor.isNull(_cursorIndexOfEventConfig)) {
            _tmp_7 = null
        } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfEventConfig)
        }
        _tmpEventConfig = converter.toMap(_tmp_7)
        val _tmpEventActions: Map<String, Any?>
        val _tmp_8: String?
        if (_cursor.isNull(_cursorIndexOfEventActions)) {
            _tmp_8 = null
        } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfEventActions)
        }
        _tmpEventActions = converter.toMap(_tmp_8)
        val _tmpI18n: Map<String, Any?>
        val _tmp_9: String?
        if (_cursor.isNull(_cursorIndexOfI18n)) {
            _tmp_9 = null
        } else {
            _tmp_9 = _cursor.getString(_cursorIndexOfI18n)
        }
        _tmpI18n = converter.toMap(_tmp_9)
        val _tmpAnalyticsEndpoint: String?
        if (_cursor.isNull(_cursorIndexOfAnalyticsEndpoint)) {
            _tmpAnalyticsEndpoint = null
        } else {
            _tmpAnalyticsEndpoint = _cursor.getString(_cursorIndexOfAnalyticsEndpoint)
        }
        val _tmpTheme: Map<String, Any?>
        val _tmp_10: String?
        if (_cursor.isNull(_cursorIndexOfTheme)) {
            _tmp_10 = null
        } else {
            _tmp_10 = _cursor.getString(_cursorIndexOfTheme)
        }
        _tmpTheme = converter.toMap(_tmp_10)
        val _tmpAllNavs: Map<String, Any?>
        val _tmp_11: String?
        if (_cursor.isNull(_cursorIndexOfAllNavs)) {
            _tmp_11 = null
        } else {
            _tmp_11 = _cursor.getString(_cursorIndexOfAllNavs)
        }
        _tmpAllNavs = converter.toMap(_tmp_11)
        val _tmpMenuItems: Map<String, Any?>
        val _tmp_12: String?
        if (_cursor.isNull(_cursorIndexOfMenuItems)) {
            _tmp_12 = null
        } else {
            _tmp_12 = _cursor.getString(_cursorIndexOfMenuItems)
        }
        _tmpMenuItems = converter.toMap(_tmp_12)
        val _tmpBottomBarItems: Map<String, Any?>
        val _tmp_13: String?
        if (_cursor.isNull(_cursorIndexOfBottomBarItems)) {
            _tmp_13 = null
        } else {
            _tmp_13 = _cursor.getString(_cursorIndexOfBottomBarItems)
        }
        _tmpBottomBarItems = converter.toMap(_tmp_13)
        val _tmpOfflineBannerUrl: String?
        if (_cursor.isNull(_cursorIndexOfOfflineBannerUrl)) {
            _tmpOfflineBannerUrl = null
        } else {
            _tmpOfflineBannerUrl = _cursor.getString(_cursorIndexOfOfflineBannerUrl)
        }
        val _tmpOfflineAgenda: Map<String, Any?>
        val _tmp_14: String?
        if (_cursor.isNull(_cursorIndexOfOfflineAgenda)) {
            _tmp_14 = null
        } else {
            _tmp_14 = _cursor.getString(_cursorIndexOfOfflineAgenda)
        }
        _tmpOfflineAgenda = converter.toMap(_tmp_14)
        val _tmpLastOfflineRefreshMillis: Long
        // lastOfflineRefreshMillis is read with getLong without a null check; the insert adapter
        // always binds a Long there.
        _tmpLastOfflineRefreshMillis = _cursor.getLong(_cursorIndexOfLastOfflineRefreshMillis)
        val _tmpDynamicExtensions: Map<String, Any?>
        val _tmp_15: String?
        if (_cursor.isNull(_cursorIndexOfDynamicExtensions)) {
            _tmp_15 = null
        } else {
            _tmp_15 = _cursor.getString(_cursorIndexOfDynamicExtensions)
        }
        _tmpDynamicExtensions = converter.toMap(_tmp_15)
        val _tmpConfig: Map<String, Any?>
        val _tmp_16: String?
        if (_cursor.isNull(_cursorIndexOfConfig)) {
            _tmp_16 = null
        } else {
            _tmp_16 = _cursor.getString(_cursorIndexOfConfig)
        }
        _tmpConfig = converter.toMap(_tmp_16)
        val _tmpUser: Map<String, Any?>
        val _tmp_17: String?
        if (_cursor.isNull(_cursorIndexOfUser)) {
            _tmp_17 = null
        } else {
            _tmp_17 = _cursor.getString(_cursorIndexOfUser)
        }
        _tmpUser = converter.toMap(_tmp_17)
        val _tmpTimeZoneName: String?
        if (_cursor.isNull(_cursorIndexOfTimeZoneName)) {
            _tmpTimeZoneName = null
        } else {
            _tmpTimeZoneName = _cursor.getString(_cursorIndexOfTimeZoneName)
        }
        val _tmpStage: String?
        if (_cursor.isNull(_cursorIndexOfStage)) {
            _tmpStage = null
        } else {
            _tmpStage = _cursor.getString(_cursorIndexOfStage)
        }
        // activeEvent is read back like the other flags, so a row stored with 1 gives true.
        val _tmpActiveEvent: Boolean
        val _tmp_18: Int
        _tmp_18 = _cursor.getInt(_cursorIndexOfActiveEvent)
        _tmpActiveEvent = _tmp_18 != 0
        val _tmpIsActivationStoryboardChecked: Boolean
        val _tmp_19: Int
        _tmp_19 = _cursor.getInt(_cursorIndexOfIsActivationStoryboardChecked)
        _tmpIsActivationStoryboardChecked = _tmp_19 != 0
        val _tmpStreamID3Enabled: Map<String, Any?>
        val _tmp_20: String?
        if (_cursor.isNull(_cursorIndexOfStreamID3Enabled)) {
            _tmp_20 = null
        } else {
            _tmp_20 = _cursor.getString(_cursorIndexOfStreamID3Enabled)
        }
        // streamID3Enabled is rebuilt with toMap like the other maps, not read as a flag.
        _tmpStreamID3Enabled = converter.toMap(_tmp_20)
        val _tmpAnonymizedPid: String?
        if (_cursor.isNull(_cursorIndexOfAnonymizedPid)) {
            _tmpAnonymizedPid = null
        } else {
            _tmpAnonymizedPid = _cursor.getString(_cursorIndexOfAnonymizedPid)
        }
        // Argument order must match the PrireRoEvent constructor. Two neighbouring fields of the
        // same type that were swapped would still compile.
        return PrireRoEvent(_tmpEid,_tmpPid,_tmpAppEIDPID,_tmpActCode,_tmpAuthKey,_tmpImgUrl,_tmpIsActivating,_tmpIsInvitation,_tmpIsTestEvent,_tmpLanguages,_tmpMixPanelPID,_tmpActivationUUID,_tmpPrivateKey,_tmpManifest,_tmpNodeUrl,_tmpParentEvent,_tmpCategoryId,_tmpEventDescription,_tmpEventSettings,_tmpEventConfig,_tmpEventActions,_tmpI18n,_tmpAnalyticsEndpoint,_tmpTheme,_tmpAllNavs,_tmpMenuItems,_tmpBottomBarItems,_tmpOfflineBannerUrl,_tmpOfflineAgenda,_tmpLastOfflineRefreshMillis,_tmpDynamicExtensions,_tmpConfig,_tmpUser,_tmpTimeZoneName,_tmpStage,_tmpActiveEvent,_tmpIsActivationStoryboardChecked,_tmpStreamID3Enabled,_tmpAnonymizedPid)
    }

}
