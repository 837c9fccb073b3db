/*
 * Tests moderator signals and avatar styling. The first test connects a participant's
 * VideoCallViewModel and a second session to the same room, collects moderatorActions, and feeds
 * signal types straight to SignalDispatcher.read. The second test checks that AvatarPalette gives
 * a stable colour per hash and two initials per name.
 */
package com.prirero.android.ui.videocall

import android.os.Looper
import android.util.Base64
import com.opentok.android.Session
import common.VideoCallCoordinator
import common.VideoCallCoordinator.ModeratorAction
import common.VideoCallViewModel
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import o.SignalDispatcher
import o.AvatarPalette
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The call's moderator signals and the participants' avatar colours. */
@RunWith(RobolectricTestRunner::class)
class SignalsJobsTest {

    @Test
    fun aModeratorSignalInTheRoomReachesTheParticipantsScreenAsItsAction() {
        val coordinator = VideoCallCoordinator()
        val viewModel = VideoCallViewModel(token("u2"), "key", "room-s", coordinator)
        val actions = mutableListOf<ModeratorAction>()
        // Dispatchers.Unconfined runs the collector on the caller's thread, so actions are
        // appended as they are emitted, with no looper pumping.
        val screen = CoroutineScope(Dispatchers.Unconfined)
        screen.launch { viewModel.moderatorActions.collect { actions += it } }
        viewModel.connect()
        val moderator = Session.Builder(RuntimeEnvironment.getApplication(), "key", "room-s").build()
        moderator.connect(token("m1"))
        // One second of looper time lets both sessions' connect callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The !! fails the test if connect() left the coordinator without a session.
        val session = coordinator.session!!
        // SessionSignalListener hands each signal on after its integrity block (over hidden tables, so not run here).
        val dispatcher = SignalDispatcher(coordinator)
        // Four types are read from the participant's session; "wave" adds no action, so three are
        // expected.
        listOf("mute", "unmute", "wave", "remove").forEach { SignalDispatcher.read(session, dispatcher, session, it) }
        // The expected list holds only one Muted, so this "mute", read with the moderator's
        // session, must add none.
        SignalDispatcher.read(moderator, dispatcher, moderator, "mute")
        // Stops the collector before the assertion reads the list.
        screen.cancel()

        assertEquals(listOf(ModeratorAction.Muted, ModeratorAction.UnmuteRequested, ModeratorAction.KickedOut), actions)
    }

    @Test
    fun aParticipantsAvatarKeepsOneColourOfThePalette() {
        val ada = AvatarPalette.colorFor("p1".hashCode())
        assertEquals(ada, AvatarPalette.colorFor("p1".hashCode()))
        assertNotEquals(ada, AvatarPalette.colorFor("p2".hashCode()))
        // Initials come from the first and last words: "Ada King Lovelace" gives "AL".
        assertEquals("AL", AvatarPalette.initials("Ada King Lovelace"))
    }

    /**
     * The token is "T1==" followed by base64 of connection_data, a URL-encoded JSON object with
     * the id used as both id and name.
     */
    private fun token(id: String) = "T1==" + Base64.encodeToString(
        "connection_data=${java.net.URLEncoder.encode("""{"id":"$id","name":"$id"}""", "UTF-8")}".toByteArray(), Base64.NO_WRAP)
}
