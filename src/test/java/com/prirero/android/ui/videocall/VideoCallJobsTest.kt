/*
 * Runs video calls in the test JVM. The local user connects through VideoCallViewModel or the
 * shared coordinator, and a second Session in the same room joins, publishes, mutes and leaves,
 * while observers collect the tiles and the participant list. The hang-up test clicks the dialog's
 * button and waits for the part-video-call app-script call on the test server. Before each test
 * the current event is set: its node URL points at that server and its user is Ada Lovelace.
 * idle() pumps the main looper after each step.
 */
package com.prirero.android.ui.videocall

import android.os.Looper
import android.util.Base64
import android.widget.Button
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.prirero.android.R
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import common.VideoCallCoordinator
import common.VideoCallViewModel
import common.VideoParticipant
import java.time.Duration
import o.DatadogUserInfoProvider
import o.ParticipantActionsController
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.VideoCallActivity

/** The video call over the stand-in video service: who is in the call (tiles, pax list) and what they send, and hanging up. */
@RunWith(RobolectricTestRunner::class)
class VideoCallJobsTest {
    private val server = StandInServer.server
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun event() {
        // pid "u1" matches the local token's id, which is why the participant list labels u1 as
        // "You".
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent().apply {
            eid = "e1"; pid = "u1"; nodeUrl = server.baseUrl().trimEnd('/')
            user = mapOf("fname" to "Ada", "lname" to "Lovelace")
        }
    }

    @Test
    fun theCallShowsYouThenWhoJoinsMutesAndLeaves() {
        // Supplies the label that the participant list shows for the local user.
        TrHelper.getInstance().updateTranslations(mapOf("conversation_nav.details.you" to "You"))
        val coordinator = VideoCallCoordinator()
        val viewModel = VideoCallViewModel(token("u1", "Ada Lovelace"), "key", "room-1", coordinator)
        var tiles = emptyList<VideoParticipant>()
        // Each new tile list replaces the previous one, so tiles always holds the latest value.
        viewModel.subscribers.observeForever { tiles = it }
        var pax = emptyList<Pair<String, String>>()
        // Built on the same coordinator, so its list follows the same call as the tiles.
        ParticipantActionsController(callSession = coordinator).participants.observeForever { pax = it }
        viewModel.connect()
        idle()
        // Before anyone else joins there is a single tile: the local user, not remote.
        assertEquals(listOf("Ada Lovelace" to false), tiles.map { it.displayName to it.isRemote })

        val remote = Session.Builder(context, "key", "room-1").build()
        remote.connect(token("u2", "Grace Hopper"))
        idle()
        // The publisher is named "Grace", yet the tile shows "Grace Hopper", so display names come
        // from the token's connection data.
        val grace = Publisher.Builder(context).name("Grace").build()
        remote.publish(grace)
        idle()
        assertEquals(listOf("Ada Lovelace", "Grace Hopper"), tiles.map { it.displayName })
        assertTrue(tiles[1].isRemote && tiles[1].hasAudio())
        // The local user is listed by id with the translated label, the remote one by the token's
        // name.
        assertEquals(listOf("u1" to "You", "u2" to "Grace Hopper"), pax)

        // Turning off the remote publisher's audio must be reflected in its tile.
        grace.publishAudio = false
        idle()
        assertFalse(tiles[1].hasAudio())

        // Unpublishing removes the remote tile even though that session stays connected.
        remote.unpublish(grace)
        idle()
        assertEquals(listOf("Ada Lovelace"), tiles.map { it.displayName })
    }

    @Test
    fun hangingUpPartsTheCallWhileOthersStayAndClosesIt() {
        // An empty answer is stored so the part-video-call script call succeeds.
        server.store.put("appscripts", "chats/part-video-call", "{}")
        // The shared coordinator from DatadogUserInfoProvider is used, and its state is checked
        // after hang-up.
        val coordinator = DatadogUserInfoProvider.videoCallCoordinator
        coordinator.connect(token("u1", "Ada Lovelace"), "key", "room-2")
        val remote = Session.Builder(context, "key", "room-2").build()
        remote.connect(token("u2", "Grace Hopper"))
        idle()
        remote.publish(Publisher.Builder(context).name("Grace").build())
        idle()
        // This conversation id is expected in the recorded call's body.
        coordinator.conversationId = "c1"

        val activity = Robolectric.buildActivity(VideoCallActivity::class.java,
            VideoCallActivity.newIntent(context, "s1", "c1")).setup().get()
        HangUpDialogFragment().show(activity.supportFragmentManager, "hang_up")
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("hang_up") as HangUpDialogFragment
        dialog.requireView().findViewById<Button>(R.id.hang_up).performClick()
        // The part call is polled for up to 5 s; a timeout shows as a null mismatch at the
        // assertion below.
        val end = System.currentTimeMillis() + 5_000
        while (server.store.get("appscript-calls", "chats/part-video-call") == null && System.currentTimeMillis() < end) idle()

        // The body is compared as an exact string, so key order and spacing matter.
        assertEquals("""{"conversation_id":"c1"}""", server.store.get("appscript-calls", "chats/part-video-call"))
        assertNull(coordinator.session)
        assertFalse(coordinator.inCall)
        assertTrue(activity.isFinishing)
    }

    /**
     * Advancing two seconds runs delayed posts; the short sleep lets other threads post work,
     * which the second idle then runs.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A video service token: "T1==" and its base64 parameters, the client's data among them. */
    private fun token(id: String, name: String) = "T1==" + Base64.encodeToString(
        "sig=x:session_id=s&connection_data=${java.net.URLEncoder.encode("""{"id":"$id","name":"$name"}""", "UTF-8")}"
            .toByteArray(), Base64.NO_WRAP)
}
