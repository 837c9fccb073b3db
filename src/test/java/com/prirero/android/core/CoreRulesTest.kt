/*
 * Checks the Room DAO's rules and NavDoc's JSON mapping, with no network involved. Each database
 * test opens its own in-memory PrireRoDB and closes it at the end. Events come from one builder
 * that varies only the eid and the active flag. The tests cover replace-on-same-key inserts, the
 * active-event and invitation queries, account insert and delete, the invalidation flow for
 * content_uuids, and NavDoc reading that tolerates unknown keys.
 */
package com.prirero.android.core

import androidx.room.Room
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.models.navdoc.NavDoc
import org.robolectric.RuntimeEnvironment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.domain.db.dto.DBContentUuids
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    /**
     * Every event gets participant p1 and a description titled Conf, so two calls with one eid
     * give rows that the DAO treats as the same key.
     */
    private fun event(eid: String, active: Boolean) = PrireRoEvent(
        eid, "p1", eid + "p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "",
        emptyMap(), "http://127.0.0.1", "", "", mapOf("title" to "Conf"), emptyMap(), emptyMap(), emptyMap(),
        emptyMap(), "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(),
        emptyMap(), emptyMap(), "UTC", "production", active, false, emptyMap(), ""
    )

    @Test
    fun daoStoresQueriesAndReplacesRows() = runBlocking {
        // allowMainThreadQueries lets the DAO calls run on the test thread without tripping Room's
        // main-thread check.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getPrireRoDao()

        dao.insertEvent(event("e1", active = true))
        dao.insertEvent(event("e2", active = false))
        // Only e1 is active, so getActiveEvent returns it.
        assertEquals("e1", dao.getActiveEvent()?.eid)
        // Looked up by eid and participant id; the description map survives the round trip through
        // the database.
        assertEquals(mapOf("title" to "Conf"), dao.getEvent("e2", "p1")?.eventDescription)

        // the same key replaces the row: no event stays active
        dao.insertEvent(event("e1", active = false))
        assertNull(dao.getActiveEvent())
        // Still two rows, because the insert replaced e1 instead of adding a third.
        assertEquals(2, dao.getEventCount())

        // The delete below matches this row even though it passes no credentials, since the count
        // then drops to 0.
        dao.insertAccount(DBAccount("a@b.c", DBAccount.Type.AccountLogin, credentials = mapOf("token" to "t")))
        // getAccounts is a flow, and first() takes the current list.
        assertEquals(DBAccount.Type.AccountLogin, dao.getAccounts().first().single().type)
        dao.deleteAccount(DBAccount("a@b.c", DBAccount.Type.AccountLogin))
        assertEquals(0, dao.getAccountCount())
        db.close()
    }

    @Test
    fun onlyInvitationEventsReadAsInvitations() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
        val dao = db.getPrireRoDao()

        dao.insertEvent(event("e1", active = true))
        dao.insertEvent(event("e2", active = false).apply { isInvitation = true })
        // e1 was never flagged isInvitation, so only e2 comes back.
        assertEquals(listOf("e2"), dao.getInvitationEvents().map { it.eid })
        db.close()
    }

    @Test
    fun aContentUuidsWriteReachesItsObservers() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
        // An unlimited buffer means the collector's send never suspends.
        val changes = Channel<Set<String>>(Channel.UNLIMITED)
        // Collects on IO so that emissions arrive while the test coroutine is suspended in
        // receive.
        val observer = launch(Dispatchers.IO) { db.invalidationTracker.createFlow("content_uuids").collect { changes.send(it) } }
        // The flow emits once when it starts; consuming that emission means the next receive can
        // only see the write.
        withTimeout(5000) { changes.receive() }

        db.getPrireRoDao().insertContentUuids(DBContentUuids("e1p1", mapOf("MENU_UPDATE" to "m2")))
        // The insert is reported as a set naming the content_uuids table, within 5 seconds.
        assertEquals(setOf("content_uuids"), withTimeout(5000) { changes.receive() })
        // The collector is cancelled before the database closes.
        observer.cancel()
        db.close()
    }

    @Test
    fun navDocReadsItsKeysAndTemplatesFromJson() {
        // With this setting the extra key is ignored instead of failing the read.
        val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        val doc = mapper.readValue(
            """{"id":"home","title":"Home","navtype":"blocks_list_nav","render":{"mapping":{"title":"{{name}}"}},"extra":1}""",
            NavDoc::class.java
        )
        assertEquals("home", doc.id)
        assertEquals("blocks_list_nav", doc.navtype)
        // The template is read from render.mapping under the given key.
        assertEquals("{{name}}", doc.getMustacheTemplate("title"))
        // without a "render" key the templates read as missing
        assertNull(mapper.readValue("""{"id":"x"}""", NavDoc::class.java).getMustacheTemplate("title"))
    }
}
