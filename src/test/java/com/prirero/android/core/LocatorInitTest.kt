/*
 * Checks what the app's start leaves in the locator, relying on the Robolectric application having
 * already run the first init. The test reads the database password kept in PrireRoDB's preferences
 * and calls init a second time. It then sends a raw request through the locator's OkHttp client to
 * StandInServer to inspect the headers that the client added.
 */
package com.prirero.android.core

import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.db.PrireRoDB
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start wires the service locator: the database with its kept password, and the HTTP client. */
@RunWith(RobolectricTestRunner::class)
class LocatorInitTest {

    @Test
    fun startOpensTheDatabaseWithAKeptPasswordAndTheClientSendsTheAppHeaders() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The empty default makes the length check fail if no password had been stored.
        val password = PrireRoDB.getPreferences(app).getString("db_password_prefs", "")!!
        assertEquals(20, password.length)
        // The query succeeds on the opened database and finds no row under this key.
        assertNull(DatadogUserInfoProvider.database().getPrireRoDao().getResponse("legal/requirements/x", 0, ""))

        // a second start reuses the stored password, which opens the existing database
        DatadogUserInfoProvider.init(app)
        assertEquals(password, PrireRoDB.getPreferences(app).getString("db_password_prefs", ""))
        assertNull(DatadogUserInfoProvider.database().getPrireRoDao().getResponse("legal/requirements/x", 0, ""))

        // baseUrl ends in a slash, so the path is appended directly.
        val url = StandInServer.server.baseUrl() + "legal/requirements/none"
        DatadogUserInfoProvider.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(404, it.code)
            // it.request is the request as the client sent it, so these headers were added by the
            // client rather than by the test.
            assertTrue(it.request.header("User-Agent")!!.startsWith("PrireRo/"))
            assertEquals("application/json", it.request.header("Accept"))
        }
    }
}
