/*
 * Drives LiveStreamComposeViewModel for event e6 against the server's store, waiting on its state
 * through until. The first test checks several things: the live content URL, the current poll's
 * question, the app-wide liveStreamData, refusing a blank question, posting a real one, an upvote
 * shown at once and then stored, and a second poll answer stopped by max_answers. The second test
 * holds the store's lock while two upvotes are given in turn, then checks that both reach the
 * server.
 */
package com.prirero.android.livestream

import android.os.Looper
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import o.DatadogUserInfoProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shared.LiveStreamComposeViewModel
import shared.LiveStreamContentState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveStreamScreenJobsTest {
    private val server = StandInServer.server

    /**
     * Throws an error naming what was awaited if 10 s pass. Each pass advances the main looper's
     * clock by 100 ms, so delayed posts run too, not only those already due.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun aViewerWatchesAsksUpvotesAndAnswersThePoll() {
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent().apply { eid = "e6"; nodeUrl = server.baseUrl().trimEnd('/') }
        server.store.put("live.streams", "e6/s7", """{"id":"s7","state":"LIVE","provider":"STUDIO","url":"https://cdn.example/s7/index.m3u8"}""")
        server.store.put("live.polls", "e6/s7/p1", """{"id":"p1","type":"MULTIPLE_CHOICE","question":"Coffee?","answers":[{"id":"a1","text":"Yes"},{"id":"a2","text":"No"}],"max_answers":1}""")
        // live.current-poll marks p1 as the stream's running poll, which is how "Coffee?" reaches
        // the view model's poll state.
        server.store.put("live.current-poll", "e6/s7", "p1")

        val viewModel = LiveStreamComposeViewModel("s7")
        until("the stream") { viewModel.uiState.value.isLoaded && viewModel.uiState.value.interaction?.viewers == 1 }
        assertEquals(LiveStreamContentState.Live("https://cdn.example/s7/index.m3u8"), viewModel.contentState.value)
        assertEquals("Coffee?", viewModel.uiState.value.poll?.pollExecution?.question)
        // Opening the screen publishes the stream id to the app-wide liveStreamData.
        assertEquals("s7", DatadogUserInfoProvider.liveStreamData.value?.liveStreamId)

        // An empty question surfaces as the qna.input.error message key.
        viewModel.askQuestion("", false)
        until("the refusal") { "qna.input.error" in viewModel.messages.value }
        viewModel.askQuestion("When are the slides out?", false)
        until("the question") { viewModel.uiState.value.questions?.size == 1 }
        val question = viewModel.uiState.value.questions!!.single()

        viewModel.toggleUpvote(question.id!!)
        // The count is 1 in state straight after the toggle, before the server confirms; the next
        // line waits for the stored JSON.
        assertEquals(1, viewModel.uiState.value.questions!!.single().upvotes)
        until("the vote") { server.store.get("live.questions", "e6/s7")!!.contains("\"upvotes\":1") }

        viewModel.answerPoll(listOf("a1"))
        until("the answer") { viewModel.uiState.value.poll?.userAnswers == listOf("a1") }
        viewModel.answerPoll(listOf("a2"))
        // With max_answers 1, the second answer brings the cannot-submit-more message, and the
        // first answer's thank-you message is still among the messages.
        until("the limit") { "live-stream.polling.alert.you_cannot_submit_more" in viewModel.messages.value }
        assertTrue("live-stream.polling.alert.thank_you_for_answer" in viewModel.messages.value)
    }

    @Test
    fun anUpvoteGivenWhileAVoteIsSentGoesOutToo() {
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent().apply { eid = "e6"; nodeUrl = server.baseUrl().trimEnd('/') }
        server.store.put("live.streams", "e6/s8", """{"id":"s8","state":"LIVE","provider":"STUDIO","url":"https://cdn.example/s8/index.m3u8"}""")
        server.store.put("live.questions", "e6/s8", """[{"id":"q1","question":"One?","upvotes":0},{"id":"q2","question":"Two?","upvotes":0}]""")
        val viewModel = LiveStreamComposeViewModel("s8")
        until("the questions") { viewModel.uiState.value.questions?.size == 2 }

        // The server answers the first vote only after the second upvote was given.
        synchronized(server.store) {
            viewModel.toggleUpvote("q1")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            viewModel.toggleUpvote("q2")
        }
        // Reads the stored questions array and maps each id to its upvotes.
        fun upvotes() = ObjectMapperFactory.getMapper().readTree(server.store.get("live.questions", "e6/s8"))
            .associate { it.path("id").asText() to it.path("upvotes").asInt() }
        until("the second vote") { upvotes()["q2"] == 1 }
        // Both counts are 1: the second upvote was not lost, and neither vote was counted twice.
        assertEquals(mapOf("q1" to 1, "q2" to 1), upvotes())
    }
}
