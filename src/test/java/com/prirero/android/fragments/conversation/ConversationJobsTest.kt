/*
 * ConversationPresenter sends messages for conversation "c1" using the document's "send_button"
 * script against StandInServer. A sent message first appears on writeHandler as dispatched; it
 * shows up on mapHandler once the server confirms it, and errorHandler stays null. An empty
 * message is sent first and must never reach the server. The test polls the main looper because
 * the presenter's values arrive there from background work.
 */
package com.prirero.android.fragments.conversation

import android.os.Looper
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import o.ConversationPresenter
import o.DatadogUserInfoProvider
import o.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A conversation: a message is shown at once (dispatching), then sent with the document's send script and confirmed. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {

    @Test
    fun aMessageIsDispatchedThenConfirmedAndAnEmptyOneIsNotSent() {
        val server = StandInServer.server
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            ServerConfig.baseUrl(), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        // The chat the presenter loads: its title and participants, keyed by id.
        server.store.put("chats", "c1", """{"id":"c1","title":"Team","participants":{"p1":"Ann","p2":"Bob"}}""")
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id":"chat","navtype":"conversation_nav","actions":{"send_button":{"path":"conversation/send"}}}""",
            MessageNavDoc::class.java
        )
        val presenter = ConversationPresenter(doc, "c1")

        // Sent before the real message. The server then holds only one post, so an empty body is
        // dropped before any request is made.
        presenter.sendMessage("", mapOf("p2" to "Bob"))
        presenter.sendMessage("Hello Bob", mapOf("p2" to "Bob"))
        // Polls for up to 10 seconds until the confirmation lands in mapHandler. Idling the main
        // looper lets values posted from other threads be delivered.
        val deadline = System.currentTimeMillis() + 10_000
        while (presenter.mapHandler.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // writeHandler holds the dispatched message: its body and the conversation id it belongs
        // to.
        assertEquals("Hello Bob", presenter.writeHandler.value!!["body"])
        assertEquals("c1", presenter.writeHandler.value!!["conversation_id"])
        assertEquals("Hello Bob", presenter.mapHandler.value!!["body"])
        assertNull(presenter.errorHandler.value)
        // only the non-empty message reached the server
        assertEquals(listOf("Hello Bob"), server.store.all("posts:c1").values.map {
            ObjectMapperFactory.getMapper().readTree(it).path("body").asText()
        })
    }
}
