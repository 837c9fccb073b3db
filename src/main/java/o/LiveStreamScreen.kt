/*
 * Composes the live stream screen by collecting the view model's UI state and choosing loading,
 * lobby, live player or stream content, handing each the callbacks built here. Those callbacks
 * share one LiveStreamScreenState, the player returned by getLiveStreamPlayer() and the view
 * model. Side effects run in LaunchedEffects: stream and poll events are handled one at a time
 * from the head of a queue, snackbar messages are shown one at a time, and the subtitle picker
 * flag opens or closes the bottom sheet. The requested screen orientation follows the fullscreen
 * flag, both on every composition and on each toggle.
 */
package o

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.C
import kotlinx.coroutines.flow.update

/**
 * The factory runs only when no provider is present, so it can refer to DefaultLiveStreamColors
 * declared below; being static, a new provided value recomposes the whole subtree under the
 * provider.
 */
val LocalLiveStreamColors = staticCompositionLocalOf { DefaultLiveStreamColors }

/**
 * Arguments are positional; the screen's Box reads element 0 of backgroundColors, so that list
 * must not be empty.
 */
val DefaultLiveStreamColors = LiveStreamColors(
    listOf(Color(0xFF4A4A4A), Color(0xFFBEBEBE), Color(0xFFF3F3F3)),
    listOf(Color.White, Color(0xFFF3F3F3)),
    listOf(Color(0xFF3587FB), Color(0xFF2DD269)),
    Color(0xFFFB4F15),
    Color.White
)

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LiveStreamScreen(
    viewModel: LiveStreamViewModel,
    screenState: LiveStreamScreenState,
    closeLivestream: () -> Unit,
    openRewardListFragment: () -> Unit,
    openReviewAppDialog: () -> Unit,
    navigateToQr: (Uri) -> Unit,
    navigateToPdfViewer: (String) -> Unit,
    finishActivity: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val scaffoldState = rememberScaffoldState()
    // The sheet starts hidden and is shown or hidden only by the subtitle picker effect;
    // skipHalfExpanded makes show() go straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // Recomputed on every composition; a null or empty track list counts as no subtitles.
    screenState.hasSubtitles.value = !viewModel.subtitleTracks.value.isNullOrEmpty()

    // Badges are cleared when the poll or question has no id, while Loading leaves them untouched.
    when (val state = uiState) {
        LiveStreamUiState.Loading -> Unit
        is LiveStreamUiState.Lobby -> resetUpdateBadges(screenState, state.poll, state.question)
        is LiveStreamUiState.Live -> resetUpdateBadges(screenState, state.poll, state.question)
    }

    // LocalConfiguration changes on rotation, so this flag is refreshed by the recomposition that
    // follows.
    screenState.isPortrait.value = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // Finishes the activity once, the first time a started stream fails before it has ended
    LaunchedEffect(uiState) {
        val live = uiState as? LiveStreamUiState.Live
        if (live != null) {
            // The isLiveCallbackHandled flag stops a later recomposition carrying the same failed
            // state from finishing the activity a second time.
            if (!live.isEnded && live.isFailed && live.isStarted && !screenState.isLiveCallbackHandled.value) {
                screenState.isLiveCallbackHandled.value = true
                finishActivity()
            }
        }
    }

    val onControlsVisibilityChange: (Boolean) -> Unit = { visible ->
        screenState.isControlsVisible.value = visible
    }

    val activity = LocalContext.current as? Activity
    // Runs on every composition, so the activity stays portrait-locked unless fullscreen is on.
    updateRequestedOrientation(activity, screenState)

    // Reapplies the orientation straight away instead of waiting for the next composition to read
    // the new flag.
    val onToggleFullScreen: () -> Unit = {
        screenState.isFullScreen.value = !screenState.isFullScreen.value
        updateRequestedOrientation(activity, screenState)
    }

    val onStopPlayback: () -> Unit = {
        getLiveStreamPlayer().setPlaying(false)
        screenState.isPlaybackStopped.value = true
    }

    // With a single subtitle track the button toggles it, otherwise the track picker is shown
    val onSubtitlesClick: () -> Unit = {
        val tracks = viewModel.subtitleTracks.value
        if (tracks != null && tracks.size == 1 && screenState.areSubtitlesEnabled.value) {
            // Clearing the text-track overrides drops the chosen subtitle track, and the enabled
            // flag goes off to match.
            val player = getLiveStreamPlayer().player
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .clearOverridesOfType(C.TRACK_TYPE_TEXT).build()
            screenState.areSubtitlesEnabled.value = false
        } else {
            val currentTracks = viewModel.subtitleTracks.value
            // Example: one track that is off gets selected and switched on, while two tracks or a
            // null list fall through to the picker.
            if (currentTracks != null && currentTracks.size == 1 && !screenState.areSubtitlesEnabled.value) {
                viewModel.subtitleTracks.value?.firstOrNull()?.let { track ->
                    getLiveStreamPlayer().selectSubtitleTrack(track)
                }
                screenState.areSubtitlesEnabled.value = true
            } else {
                screenState.isSubtitlePickerVisible.value = true
            }
        }
    }

    val onItemSelected: (String, Boolean) -> Unit = { id, selected ->
        viewModel.setItemSelected(id, selected)
    }

    // The tooltip fires once per stretch of text that contains a space: typing "a b" then "a bc"
    // shows it once, and returning to "abc" re-arms it.
    val onAnswerTextChange: (String) -> Unit = { text ->
        if (text.contains(" ") && !viewModel.isMultiWordTooltipShown) {
            viewModel.isMultiWordTooltipShown = true
            viewModel.snackbarMessages.value = viewModel.snackbarMessages.value +
                SnackbarMessage(viewModel.translator.translate("live-stream.polling.alert.multiple_word_answer_tooltip"))
        } else if (!text.contains(" ")) {
            viewModel.isMultiWordTooltipShown = false
        }
    }

    val onSubmitAnswer: (String) -> Unit = { answer ->
        val poll = when (val state = viewModel.uiState.value) {
            is LiveStreamUiState.Lobby -> state.poll
            is LiveStreamUiState.Live -> state.poll
            LiveStreamUiState.Loading -> null
        }
        if (poll != null) {
            // Only submittedAnswers is checked for the trimmed answer, so an answer still waiting
            // in pendingAnswers is not counted as a duplicate here.
            val isDuplicate = if (poll.submittedAnswers.contains(answer.trim())) {
                viewModel.snackbarMessages.value = viewModel.snackbarMessages.value +
                    SnackbarMessage(viewModel.translator.translate("live-stream.polling.alert.already_submitted_answer"))
                true
            } else {
                false
            }
            if (!isDuplicate) {
                val answers = listOf(answer.trim())
                // Counts this answer as well. With maxAnswers 3 and one submitted, 1 + 0 + 1 = 2 <
                // 3 gives the "submit more" text; with two submitted, 3 is not below 3, so the
                // thank-you text is used.
                val feedbackMessage = if (poll.submittedAnswers.size + poll.pendingAnswers.size + 1 < poll.maxAnswers) {
                    viewModel.translator.translate("live-stream.polling.alert.you_can_submit_more")
                } else {
                    viewModel.translator.translate("live-stream.polling.alert.thank_you_for_answer")
                }
                viewModel.submitAnswers(answers, SnackbarMessage(feedbackMessage), true)
            }
        }
    }

    // Nothing is sent once the poll is closed or when no answers are pending; toList passes a
    // snapshot rather than the live list held by the screen state.
    val onSubmitPendingAnswers: () -> Unit = {
        val pendingAnswers = screenState.pendingAnswers.takeIf {
            !screenState.isPollClosed.value && it.isNotEmpty()
        }
        if (pendingAnswers != null) {
            viewModel.submitPendingAnswers(pendingAnswers.toList())
        }
    }

    // Sending is only offered in the lobby or while interaction is enabled on the live stream
    val onSendMessage: ((String) -> Unit)? = remember(viewModel, uiState) {
        val live = uiState as? LiveStreamUiState.Live
        // Loading gives null because live is null and the state is not Lobby; a Live state with
        // interaction disabled also gives null.
        if ((live?.isInteractionDisabled ?: true) && uiState !is LiveStreamUiState.Lobby) {
            null
        } else {
            { text: String -> viewModel.sendMessage(text) }
        }
    }

    val onItemClick: (String) -> Unit = { value ->
        viewModel.handleItemClick(value)
    }

    // The background uses the first entry of the current backgroundColors list.
    Box(modifier = Modifier.fillMaxSize().background(LocalLiveStreamColors.current.backgroundColors[0])) {
        when (val state = uiState) {
            is LiveStreamUiState.Live -> {
                // isLive is set by StreamStartedEvent and cleared by StreamPausedEvent in the
                // event handler below.
                if (screenState.isLive.value) {
                    LivePlayerContent(
                        Modifier.fillMaxSize(), state, screenState, onControlsVisibilityChange,
                        onToggleFullScreen, onSubtitlesClick, onStopPlayback, null, onSendMessage
                    )
                } else {
                    LiveStreamContent(
                        state, viewModel.subtitleTracks.value, screenState, sheetState, scaffoldState,
                        closeLivestream, onItemSelected, onAnswerTextChange, onSubmitAnswer,
                        onControlsVisibilityChange, onToggleFullScreen, onSubtitlesClick, onStopPlayback,
                        onSubmitPendingAnswers, navigateToQr, navigateToPdfViewer, onItemClick, onSendMessage,
                        finishActivity
                    )
                }
            }
            is LiveStreamUiState.Lobby -> {
                LobbyContent(
                    state, screenState, scaffoldState, openRewardListFragment, onItemSelected,
                    onAnswerTextChange, onSubmitAnswer, navigateToQr, navigateToPdfViewer, onItemClick,
                    onSendMessage, onSubmitPendingAnswers
                )
            }
            else -> LiveStreamLoading()
        }
    }

    // Handles the oldest pending event and removes it from the queue afterwards
    val events by viewModel.events.collectAsState()
    // Only the head event is processed per pass; the effect is keyed on the whole list, so
    // removing the head changes the key and launches a new effect for the next event.
    val event = events.firstOrNull()
    if (event != null) {
        LaunchedEffect(events) {
            if (event is StreamStartedEvent) {
                getLiveStreamPlayer().wasStreaming = true
                screenState.isLive.value = true
                openReviewAppDialog()
            } else if (event is StreamPausedEvent) {
                getLiveStreamPlayer().wasStreaming = false
                screenState.isLive.value = false
            } else if (event is StreamEndedEvent) {
                // wasStreaming is read before release, and only a stream that had started leads to
                // the reward list; otherwise the screen is marked as ended.
                val wasStreaming = getLiveStreamPlayer().wasStreaming
                val livePlayer = getLiveStreamPlayer()
                livePlayer.mediaSource = null
                livePlayer.mediaItem = null
                livePlayer.release()
                if (wasStreaming) {
                    openRewardListFragment()
                } else {
                    screenState.isStreamEnded.value = true
                }
            } else if (event is QuestionUpdatedEvent) {
                screenState.hasQuestionUpdate.value = true
            } else if (event is PollUpdatedEvent) {
                screenState.hasPollUpdate.value = true
            } else if (event is PollClosedEvent) {
                screenState.isPollClosed.value = true
            } else if (event is PollResetEvent) {
                screenState.pendingAnswers.clear()
                screenState.isPollClosed.value = false
            }
            val eventId = event.id
            // Filtering by id removes every queued event with that id, not just the head.
            viewModel.mutableEvents.update { list -> list.filter { it.id != eventId } }
        }
    }

    val isSubtitlePickerVisible = screenState.isSubtitlePickerVisible.value
    // Keyed on the flag, so each change either shows or hides the sheet exactly once.
    LaunchedEffect(isSubtitlePickerVisible) {
        if (screenState.isSubtitlePickerVisible.value) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    val translator = LocalTranslator.current
    val message = viewModel.snackbarMessages.value.firstOrNull()
    if (message != null) {
        // showSnackbar suspends until the snackbar is dismissed or times out; only then is the
        // message removed by id, which makes the next message the head and starts a new effect.
        LaunchedEffect(message) {
            scaffoldState.snackbarHostState.showSnackbar(translator.translate(message.text), null, SnackbarDuration.Short)
            viewModel.removeSnackbarMessage(message.id)
        }
    }
}

/**
 * isNullOrEmpty covers a null poll or question as well as a null or empty id.
 */
private fun resetUpdateBadges(screenState: LiveStreamScreenState, poll: PollInfo?, question: QuestionInfo?) {
    if (poll?.id.isNullOrEmpty()) {
        screenState.hasPollUpdate.value = false
    }
    if (question?.question?.id.isNullOrEmpty()) {
        screenState.hasQuestionUpdate.value = false
    }
}

/**
 * Lint warns about locking an activity to portrait, which this function does on purpose when not
 * in fullscreen.
 */
@SuppressLint("SourceLockedOrientationActivity")
fun updateRequestedOrientation(activity: Activity?, screenState: LiveStreamScreenState) {
    if (activity != null) {
        // UNSPECIFIED in fullscreen lets the system choose the orientation, while every other case
        // forces portrait.
        activity.requestedOrientation = if (screenState.isFullScreen.value) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
