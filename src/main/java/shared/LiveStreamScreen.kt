/*
 * Defines what the live stream screen can show, the screen's own state and colours, and the
 * composables that draw it. LiveStreamScreen collects the view model's content state, stream state
 * and notices. It shows a header row, a 16:9 player area that switches on the content state, and
 * the interactions list below; fullscreen hides the header and the list. The oldest notice is
 * drawn on top of everything and removed after a delay. Interactions turns the poll and questions
 * into LazyColumn items and sends answers, upvotes and questions to the view model.
 */
package shared

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prirero.android.R
import com.prirero.android.ui.livestream.model.Type
import kotlinx.coroutines.delay
import o.TrHelper

/** What the live stream screen shows of the stream. */
sealed interface LiveStreamContentState {
    object Loading : LiveStreamContentState
    /** Not live yet (pending or published). */
    object Waiting : LiveStreamContentState
    /**
     * The url is the stream's url, or empty when it has none.
     */
    data class Live(val url: String) : LiveStreamContentState
    /** A stream played by another provider: in the screen when embedded, else opened outside it. */
    data class ThirdPartyStream(val url: String?, val isEmbedded: Boolean) : LiveStreamContentState
    object Ended : LiveStreamContentState
}

/** What the screen hands its view model to handle once. */
sealed interface LiveStreamUiEvent

/**
 * A single object, so the view model can find it in its event list by equality.
 */
object PipModeExitedEvent : LiveStreamUiEvent

/** The screen's own state: whether the stream fills the screen, and whether to close when the viewer comes back. */
class LiveStreamState {
    /**
     * When true, the header row and the interactions list are not drawn.
     */
    val isFullscreen = mutableStateOf(false)
    /**
     * Set to true just before a stream that is not embedded is opened outside the screen.
     */
    val closeOnReturn = mutableStateOf(false)
}

/**
 * remember keeps it across recompositions but not across a configuration change.
 */
@Composable
fun rememberLiveStreamState(): LiveStreamState = remember { LiveStreamState() }

data class LiveStreamColors(
    val gradientColors: List<Color>,
    val backgroundGradientColors: List<Color>,
    val accentColor: Color,
    val contentColor: Color
)

/**
 * A three-colour gradient, a two-colour background gradient starting at white, an accent colour
 * and a text colour.
 */
fun defaultLiveStreamColors() = LiveStreamColors(
    listOf(Color(0xFF4A4A4A), Color(0xFFBEBEBE), Color(0xFFF3F3F3)),
    listOf(Color.White, Color(0xFFF3F3F3)),
    Color(0xFF3587FB),
    Color(0xFF4A4A4A)
)

/**
 * Screens use these defaults unless a provider sets other colours; a change to a static local
 * recomposes everything below its provider.
 */
val LocalLiveStreamColors = staticCompositionLocalOf { defaultLiveStreamColors() }

@Composable
fun LiveStreamScreen(
    viewModel: LiveStreamComposeViewModel,
    liveStreamState: LiveStreamState,
    onBackPressed: () -> Unit,
    onFinish: () -> Unit,
    activityEnterPipMode: () -> Unit,
    onRedirect: (Uri) -> Unit,
    onPrireRoUrl: (String?) -> Unit,
    onThirdPartyButtonClick: () -> Unit,
    hasNavIcon: Boolean
) {
    val colors = LocalLiveStreamColors.current
    val tr = TrHelper.getInstance()
    val content by viewModel.contentState.collectAsState()
    val state by viewModel.uiState.collectAsState()
    val messages by viewModel.messages.collectAsState()
    val fullscreen = liveStreamState.isFullscreen.value

    Column(Modifier.fillMaxSize().background(Brush.verticalGradient(colors.backgroundGradientColors))) {
        if (!fullscreen) Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (hasNavIcon) TextButton(onBackPressed) { Text(stringResource(R.string.live_stream_back), color = colors.accentColor) }
            // Shows 0 viewers until startWatching has returned an interaction.
            Text(
                stringResource(R.string.live_stream_viewers, state.interaction?.viewers ?: 0),
                Modifier.weight(1f), color = colors.contentColor
            )
            // While a stream plays, back only hides the keyboard (the fragment's order): closing is its own button.
            if (content is LiveStreamContentState.Live) {
                // Offered only for Live, matching isInPipMode in the view model.
                TextButton(activityEnterPipMode) { Text(stringResource(R.string.live_stream_pip), color = colors.accentColor) }
                TextButton(onFinish) { Text(stringResource(R.string.live_stream_close), color = colors.accentColor) }
            }
        }
        // The fixed 16:9 box matches the picture-in-picture ratio LiveActivity asks for.
        Box(Modifier.fillMaxWidth().aspectRatio(16 / 9f).background(Color.Black), contentAlignment = Alignment.Center) {
            when (val stream = content) {
                LiveStreamContentState.Loading -> CircularProgressIndicator(color = colors.accentColor)
                LiveStreamContentState.Waiting -> Text(stringResource(R.string.live_stream_waiting), color = Color.White)
                LiveStreamContentState.Ended -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.live_stream_ended), color = Color.White)
                    TextButton(onFinish) { Text(stringResource(R.string.live_stream_close), color = colors.accentColor) }
                }
                is LiveStreamContentState.Live -> {
                    // The factory runs when the view first enters composition, so the URL is set
                    // and playback starts only at that point.
                    AndroidView({ VideoView(it).apply { setVideoURI(Uri.parse(stream.url)); start() } }, Modifier.fillMaxSize())
                    TextButton({ liveStreamState.isFullscreen.value = !fullscreen }, Modifier.align(Alignment.BottomEnd)) {
                        Text(stringResource(if (fullscreen) R.string.live_stream_exit_fullscreen else R.string.live_stream_fullscreen), color = Color.White)
                    }
                }
                is LiveStreamContentState.ThirdPartyStream -> if (stream.isEmbedded) {
                    AndroidView({ context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            // The app's own links run in the app; any other link leaves the page.
                            webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                    // Links with the prirero scheme go to onPrireRoUrl and all
                                    // others to onRedirect; returning true means the WebView
                                    // itself never loads them.
                                    if (request.url.scheme == "prirero") onPrireRoUrl(request.url.toString()) else onRedirect(request.url)
                                    return true
                                }
                            }
                            // A null url loads an empty string.
                            loadUrl(stream.url.orEmpty())
                        }
                    }, Modifier.fillMaxSize())
                } else Button({
                    // The flag is set before the callback opens the stream.
                    liveStreamState.closeOnReturn.value = true
                    onThirdPartyButtonClick()
                }, colors = ButtonDefaults.buttonColors(colors.accentColor)) { Text(stringResource(R.string.live_stream_open), color = Color.White) }
            }
        }
        if (!fullscreen) Interactions(viewModel, colors, tr)
    }

    // Only the oldest notice is shown; the rest wait their turn.
    val message = messages.firstOrNull()
    if (message != null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Text(tr.translate(message), Modifier.fillMaxWidth().background(colors.contentColor).padding(12.dp), color = Color.White)
        }
        // Keyed on the whole list, so a new notice restarts the wait. Example: a notice arriving 1
        // s after another keeps the first on screen for 4 s, then shows the second for 3 s.
        LaunchedEffect(messages) {
            delay(3000)
            viewModel.removeMessage(message)
        }
    }
}

/** The poll to answer and the questions to read, upvote and ask. */
@Composable
private fun Interactions(viewModel: LiveStreamComposeViewModel, colors: LiveStreamColors, tr: TrHelper) {
    val state by viewModel.uiState.collectAsState()
    // rememberSaveable keeps typed text across configuration changes.
    var question by rememberSaveable { mutableStateOf("") }
    var wordAnswer by rememberSaveable { mutableStateOf("") }
    LazyColumn(Modifier.fillMaxWidth().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        state.poll?.let { poll ->
            val execution = poll.pollExecution
            item { Text(execution?.question.orEmpty(), color = colors.contentColor, fontWeight = FontWeight.Bold) }
            // A word-cloud answer is trimmed and sent as a one-element list, and the field is
            // cleared; the button is disabled while the text is blank.
            if (execution?.type == Type.WORD_CLOUD) item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextField(wordAnswer, { wordAnswer = it }, Modifier.weight(1f), placeholder = { Text(tr.translate("live-stream.polling.wordcloud.input_placeholder")) })
                    TextButton({ viewModel.answerPoll(listOf(wordAnswer.trim())); wordAnswer = "" }, enabled = wordAnswer.isNotBlank()) {
                        Text(stringResource(R.string.live_stream_answer), color = colors.accentColor)
                    }
                }
            } else items(execution?.answers.orEmpty()) { answer ->
                val chosen = answer.id in poll.userAnswers
                // The execution!! runs only when answers exist, which needs a non-null execution;
                // buttons turn off for answers already chosen or once voting closes, and an answer
                // without an id sends nothing.
                Button({ answer.id?.let { viewModel.answerPoll(listOf(it)) } }, Modifier.fillMaxWidth(), enabled = !chosen && !execution!!.votingClosed,
                    colors = ButtonDefaults.buttonColors(colors.accentColor)) { Text(answer.text.orEmpty(), color = Color.White) }
            }
        }
        state.question?.let { highlighted ->
            item { Text(highlighted.question.orEmpty(), color = colors.accentColor, fontWeight = FontWeight.Bold) }
        }
        items(state.questions.orEmpty()) { q ->
            val upvoted = q.id in state.upvotedQuestionsIds.orEmpty()
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    q.participant?.let { Text(it, color = colors.contentColor, fontWeight = FontWeight.Bold) }
                    Text(q.question.orEmpty(), color = colors.contentColor)
                }
                TextButton({ q.id?.let { viewModel.toggleUpvote(it) } }) {
                    // A filled triangle marks questions this viewer upvoted.
                    Text("${if (upvoted) "▲" else "△"} ${q.upvotes}", color = colors.accentColor)
                }
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextField(question, { question = it }, Modifier.weight(1f), placeholder = { Text(tr.translate("qna.input.hint")) })
                // The field clears at once, whatever the server answers; questions are always sent
                // as not anonymous.
                TextButton({ viewModel.askQuestion(question.trim(), false); question = "" }) {
                    Text(stringResource(R.string.live_stream_ask), color = colors.accentColor)
                }
            }
        }
    }
}
