/*
 * One test covers activation: it PUTs an event's JSON to the test server under events/SUMMIT,
 * clears the active flag on every stored event and stores an active event e6. It then activates
 * "SUMMIT" and "NOPE" through EventActivator's callbacks. It checks the installed event, the
 * active flags, a translation taken from the event, and the error for the unknown code.
 */
package com.prirero.android.sync

import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import o.EventActivator
import o.TrHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An activation code installs its event (stored active in place of the one before, translations applied); an unknown code is the server's 2100. */
@RunWith(RobolectricTestRunner::class)
class EventActivatorTest {

    @Test
    fun anActivationCodeInstallsItsEventAndAnUnknownCodeFails() = runBlocking {
        // The event carries code "SUMMIT" and a translation "general.ok" = "Fine", which TrHelper
        // is expected to serve after activation.
        val event = PrireRoEvent(
            "e7", "p1", "e7p1", "SUMMIT", "key", "", false, false, false, listOf("en"), "", "", "",
            emptyMap(), "http://127.0.0.1", "", "", mapOf("title" to "Summit"), emptyMap(), emptyMap(), emptyMap(),
            mapOf("general.ok" to "Fine"), "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(),
            emptyMap(), emptyMap(), "UTC", "production", false, false, emptyMap(), ""
        )
        // Serialized with the app's own mapper, so the server hands back the same JSON shape the
        // app parses.
        val json = ObjectMapperFactory.getMapper().writeValueAsString(event)
        val put = Request.Builder().url(StandInServer.server.baseUrl() + "events/SUMMIT")
            .put(json.toRequestBody("application/json".toMediaType())).build()
        // Closing the response releases the connection; the PUT makes the server answer for code
        // SUMMIT.
        DatadogUserInfoProvider.okHttpClient.newCall(put).execute().close()

        val dao = DatadogUserInfoProvider.deserializer.db.getPrireRoDao()
        // Each pass clears the active flag and re-inserts the event; the loop ends when
        // getActiveEvent returns null, which relies on insertEvent replacing the stored row.
        while (true) dao.insertEvent(dao.getActiveEvent()?.apply { setActiveEvent(false) } ?: break) // earlier tests' events
        // Replacing "e7" also turns the third field into "e6p1"; e6 is stored active, so
        // activation must clear it.
        val before = ObjectMapperFactory.getMapper().readValue(json.replace("e7", "e6"), PrireRoEvent::class.java)
        before.setActiveEvent(true)
        dao.insertEvent(before)

        var installed: PrireRoEvent? = null
        // The error callback rethrows, so any failure fails the test; the assertions right after
        // expect the callbacks to have run before activate returns.
        EventActivator().activate("SUMMIT", null, null, false, false, false, { e, _ -> throw e }) { installed = it }
        assertEquals("e7", installed?.eid)
        assertEquals("e7", dao.getActiveEvent()?.eid)
        assertEquals(false, dao.getEvent("e6", "p1")?.activeEvent)
        assertEquals("Fine", TrHelper.getInstance().translate("general.ok"))

        var failure: Pair<String?, Int?>? = null
        // The error callback receives the exception and a status; an unknown code is expected to
        // report 2100 in its message and 404.
        EventActivator().activate("NOPE", null, null, false, false, false, { e, code -> failure = e.message to code }) {}
        assertTrue(failure!!.first!!.contains("2100"))
        assertEquals(404, failure!!.second)
    }
}
