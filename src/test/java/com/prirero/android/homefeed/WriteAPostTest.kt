/*
 * Stores an event on the server, activates it through EventActivator, then asks
 * LocalAppScriptsExecutor to answer the actions/compose-post script. The event carries three
 * things the answer draws on: translations for the reply title and the send label, a
 * nav_compose_post document, and a manifest that turns local navigation on for android. The answer
 * must hold a single openNav event. Its params must give the title and floating presentation, plus
 * one send_data button aimed at feed-ui/create-post that carries the action's own params
 * unchanged.
 */
package com.prirero.android.homefeed

import androidx.room.Room
import com.prirero.android.activation.StandInServer
import com.prirero.android.appscripts.LocalAppScriptsExecutor
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import o.EventActivator
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * Writing a post: once an event whose manifest turns local navigation on is installed, the write-a-post action
 * (actions/compose-post) is answered by the app itself: it opens the event's compose form, titled for a reply,
 * whose send button posts to feed-ui/create-post with the action's params.
 */
@RunWith(RobolectricTestRunner::class)
class WriteAPostTest {

    /**
     * The in-memory database is new per test instance and closed by closeDb afterwards.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
    private val repository = UserInfoDeserializer(
        Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
            .addConverterFactory(UserInfoDeserializer.converterFactory()).build().create(UserInfoApi::class.java),
        db
    )

    @After
    fun closeDb() = db.close()

    @Test
    fun theComposePostActionOpensTheEventsComposeFormOnceLocalNavigationIsOn() = runBlocking {
        // The code "FEEDS" is both the path the event is stored under and the code activated
        // below. "Reply" (feed.comment) and "Send" (feed.post) are the strings expected in the
        // answer.
        val event = PrireRoEvent(
            "e8", "p1", "e8p1", "FEEDS", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            "http://127.0.0.1", "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(),
            mapOf("feed.comment" to "Reply", "feed.post" to "Send"), "", emptyMap(),
            mapOf("nav_compose_post" to mapOf("navtype" to "blocks_nav", "id" to "nav_compose_post")), emptyMap(), emptyMap(),
            "", emptyMap(), 0L, emptyMap(),
            mapOf("manifest" to mapOf("local-navigation" to mapOf("enabled" to mapOf("android" to true), "version" to "1.0.0"))),
            emptyMap(), "UTC", "production", false, false, emptyMap(), ""
        )
        // The event is serialized with the app's shared ObjectMapper and PUT under events/FEEDS.
        // The response is closed at once, because only the stored event matters.
        val put = Request.Builder().url(StandInServer.server.baseUrl() + "events/FEEDS")
            .put(ObjectMapperFactory.getMapper().writeValueAsString(event).toRequestBody("application/json".toMediaType())).build()
        DatadogUserInfoProvider.okHttpClient.newCall(put).execute().close()
        // The error callback rethrows, so a failed activation fails the test here rather than
        // leaving no active event for the executor.
        EventActivator(repository).activate("FEEDS", null, null, false, false, false, { e, _ -> throw e }) {}

        // is_reply true is the case titled for a reply. The same map must come back unchanged as
        // the send button's params.
        val params = mapOf("is_reply" to true, "topic_id" to "t1")
        // The !! turns a null answer into an immediate failure.
        val answer = LocalAppScriptsExecutor(DatadogUserInfoProvider.featureFlags, repository)
            .executeAppScriptFlowLocally(AppScriptInfo("actions/compose-post", params))!!

        val openNav = (answer["events"] as List<*>).single() as Map<*, *>
        assertEquals("openNav", openNav["method"])
        val navigation = openNav["params"] as Map<*, *>
        assertEquals("Reply", navigation["title"])
        assertEquals(true, navigation["floating_presentation"])
        // single() also checks that the form has exactly one nav bar action.
        val send = (navigation["nav_bar_actions"] as List<*>).single() as Map<*, *>
        assertEquals(listOf("send_data", "Send", "feed-ui/create-post", params),
            listOf(send["action_key"], send["title"], send["target"], send["params"]))
    }
}
