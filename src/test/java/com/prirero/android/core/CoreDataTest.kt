/*
 * Exercises UserInfoDeserializer's network and cache paths against StandInServer and a fresh
 * in-memory Room database for each test. GETs go through the static requestAs helper. POSTs and
 * block or unblock calls go through a repository instance built here on this database. Records are
 * seeded into or removed from the server's store between calls, so the server either answers or
 * fails. Each test then checks both what came back and what the database or the server store now
 * holds.
 */
package com.prirero.android.core

import androidx.room.Room
import app.requestAs
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class CoreDataTest {

    private val server = StandInServer.server
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
    /**
     * Builds its own Retrofit client on ServerConfig's base URL with the class's converter
     * factory, backed by this test's database.
     */
    private val repository = UserInfoDeserializer(
        Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
            .addConverterFactory(UserInfoDeserializer.converterFactory()).build().create(UserInfoApi::class.java),
        db
    )

    /**
     * An event with eid e1; tests that post or block set it on the repository first.
     */
    private val event = PrireRoEvent(
        "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
        ServerConfig.baseUrl(), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
        emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
        "production", true, false, emptyMap(), ""
    )

    @After
    fun closeDb() = db.close()

    @Test
    fun getAnswersAreCachedAndErrorsAreThrownUncached() = runBlocking {
        // Seeded under collection legal.requirements and key core, which the GET path
        // legal/requirements/core is expected to read.
        server.store.put("legal.requirements", "core", """{"legal_requirements":[{"id":"terms"}]}""")

        // An anonymous TypeReference keeps the nested generic type available to Jackson at
        // runtime.
        val type = object : TypeReference<Map<String, List<Map<String, String>>>>() {}
        val answer = UserInfoDeserializer.requestAs("legal/requirements/core", mapOf("lang" to "en"), true, type).first()
        assertEquals("terms", answer["legal_requirements"]!!.single()["id"])
        // the answer is kept under its URL and the params' hash, for reading while offline
        val cached = db.getPrireRoDao().getResponse("legal/requirements/core", mapOf("lang" to "en").hashCode(), "")
        // The cached row holds raw JSON, and parsing it with the class's mapper and the same type
        // must equal the live answer.
        assertEquals(answer, UserInfoDeserializer.mapper().readValue(cached!!.responseJson, type))

        // A 404 surfaces as a retrofit HttpException thrown from first(), which runCatching
        // captures.
        val missing = runCatching { UserInfoDeserializer.requestAs("legal/requirements/none", emptyMap(), false, type).first() }
        assertEquals(404, (missing.exceptionOrNull() as HttpException).code())
        // A failed request leaves no cached row under its URL and the empty params' hash.
        assertNull(db.getPrireRoDao().getResponse("legal/requirements/none", emptyMap<String, String>().hashCode(), ""))
        // Shows that the answer came from a real request to the server.
        assertTrue(server.store.requests().any { it.startsWith("GET /legal/requirements/core") })
    }

    @Test
    fun dataSourcePostIsAnsweredFromTheDatabaseWhenTheServerCannot() = runBlocking {
        repository.event = event
        // An absolute URL with the event id e1 in its path.
        val url = ServerConfig.baseUrl() + "/api/v1/eid/e1/ds/speakers"
        val body = mapOf<String, Any>("search" to "")
        server.store.put("ds", "ds/speakers", """{"rows":[{"name":"Ada"}]}""")
        // First emission while the server holds the rows.
        val online = repository.postDataFlow<Map<String, Any>>(false, url, body, emptyMap()).first()

        // Once the record is removed the server cannot answer, and the flow emits exactly one
        // value: the answer stored from the earlier post.
        server.store.remove("ds", "ds/speakers")
        val offline = repository.postDataFlow<Map<String, Any>>(false, url, body, emptyMap()).toList()
        assertEquals(listOf(mapOf("rows" to listOf(mapOf("name" to "Ada")))), offline)
        assertEquals(online, offline.single())
        // another body has no stored answer: nothing is emitted
        assertTrue(repository.postDataFlow<Map<String, Any>>(false, url, mapOf("search" to "x"), emptyMap()).toList().isEmpty())
    }

    @Test
    fun blockingAUserKeepsThemOnTheServerAndInTheEventsBlockedList() = runBlocking {
        repository.event = event
        // Blocking p7 under e1p1 stores p7 as a JSON string on the server and adds it to the DAO's
        // blocked list for e1p1.
        repository.blockUserRequest("e1p1", "p7")
        assertEquals("\"p7\"", server.store.get("feed_blocked_users", "p7"))
        assertEquals(listOf("p7"), db.getPrireRoDao().getBlockedUsers("e1p1").first())

        // Unblocking undoes both effects.
        repository.unblockUserRequest("e1p1", "p7")
        assertNull(server.store.get("feed_blocked_users", "p7"))
        assertTrue(db.getPrireRoDao().getBlockedUsers("e1p1").first().isEmpty())
    }
}
