/*
 * Checks two things about the conversation details. The navigation action reaches the details
 * destination, checked only by its id. The participant search returns the people that
 * StandInServer's "chats/participants_search" script answers with. The search runs on a separate
 * ConversationDetailsNavFragment that is never attached, with only its navDoc set. It is a suspend
 * call driven by runBlocking. The server records each script call, so the test also reads back the
 * search term that was sent.
 */
package com.prirero.android.fragments.conversation

import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import o.NavActionRunnable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The conversation's details: the chat's "Details" item opens them (their CoreFragment.onCreate then stops on a
 * hidden value, so the screen is not created here), and the participant search offers the people its script finds.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailsJobsTest {

    @Test
    fun theDetailsOpenAndTheParticipantSearchOffersWhomItFinds() {
        val server = StandInServer.server
        // The event's base URL is the server's baseUrl with any trailing slash trimmed, so the
        // app's requests reach StandInServer.
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            server.baseUrl().trimEnd('/'), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        // ds_context supplies the conversation id "c1". The two actions name chat scripts, and
        // neither of them is the search path.
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"id": "chat", "navtype": "conversation_nav", "ds_context": {"conversation_id": "c1"},
                "actions": {"participant_interactions": {"path": "chats/interact"}, "rename_chat_room": {"path": "chats/rename"}}}""",
            MessageNavDoc::class.java
        )
        // The activity is only created, not started, which is enough for the NavController to
        // accept navigate.
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().get()
        val navController = (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        navController.navigate(R.id.to_fragment_conversation_detail, NavActionRunnable.buildArgs(doc, false, true))
        assertEquals(R.id.fragment_conversation_detail, navController.currentDestination?.id)

        // The search calls this script even though the document's actions do not name it. Its
        // response array becomes the list of recipients found.
        server.store.put("appscripts", "chats/participants_search", """{"response": [{"id": "p2", "name": "Bob"}, {"id": "p3", "name": "Bea"}]}""")
        val details = ConversationDetailsNavFragment().apply { navDoc = doc }
        val found = runBlocking { details.searchRecipients("B") }
        // Each recipient's toString gives its name, so this compares id and name pairs in the
        // order the script returned them.
        assertEquals(listOf("p2" to "Bob", "p3" to "Bea"), found.map { it.id to it.toString() })
        // findValue looks for "searchTerm" anywhere in the recorded call body, so the exact
        // nesting of the field does not matter.
        assertEquals("B", ObjectMapperFactory.getMapper().readTree(server.store.get("appscript-calls", "chats/participants_search"))
            .findValue("searchTerm").asText())
    }
}
