/*
 * Calls LiveStreamDataSource directly against the server's store for event e1 and stream s1,
 * checking the NetworkResult of each call. The calls cover fetching a live stream and a missing
 * one, starting to watch, asking questions, answering a poll up to its max_answers limit, and
 * stopping.
 */
package com.prirero.android.livestream

import app.LiveStreamDataSource
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveStreamJobsTest {
    private val server = StandInServer.server
    /**
     * nodeUrl is the server's base URL without its trailing slash, and eid "e1" is the prefix of
     * every store key below.
     */
    private val event = PrireRoEvent().apply { eid = "e1"; nodeUrl = server.baseUrl().trimEnd('/') }
    private val live = LiveStreamDataSource()

    @Test
    fun aViewerWatchesAsksAndAnswersAPollWithinItsLimit() = runBlocking {
        server.store.put("live.streams", "e1/s1", """{"id":"s1","state":"LIVE","provider":"STUDIO"}""")
        // max_answers 1 allows one answer, so the second post below is refused.
        server.store.put("live.polls", "e1/s1/p1", """{"id":"p1","show_results_live":true,"max_answers":1}""")

        val stream = (live.getLiveStream(event, "s1") as NetworkResult.Success).data
        assertEquals(LiveStream.State.LIVE, stream.state)
        // An unknown stream id comes back as an Error carrying the server's 404.
        assertEquals(404, (live.getLiveStream(event, "gone") as NetworkResult.Error).httpCode)

        assertEquals(1, (live.startWatching(event, "s1") as NetworkResult.Success).data.viewers)
        assertTrue(live.postQuestion(event, "s1", "When are the slides out?", false) is NetworkResult.Success)
        // A whitespace-only question is refused with 400.
        assertEquals(400, (live.postQuestion(event, "s1", "  ", true) as NetworkResult.Error).httpCode)
        assertEquals(1, (live.getInitialState(event, "s1") as NetworkResult.Success).data.viewers)

        val poll = (live.postPollAnswers(event, "s1", "p1", listOf("a")) as NetworkResult.Success).data
        assertTrue(poll.id == "p1" && poll.showResultsLive)
        val refused = live.postPollAnswers(event, "s1", "p1", listOf("b")) as NetworkResult.Error
        // The refusal's message names ANSWER_LIMIT_EXCEEDED.
        assertTrue(refused.httpCode == 400 && refused.exception.message!!.contains("ANSWER_LIMIT_EXCEEDED"))

        live.stopWatching(event, "s1")
        val end = System.currentTimeMillis() + 5_000
        // The viewer count reaches the store after stopWatching returns, so the test polls for "0"
        // for up to 5 s before reading the state.
        while (server.store.get("live.viewers", "e1/s1") != "0" && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(0, (live.getInitialState(event, "s1") as NetworkResult.Success).data.viewers)
    }
}
