/*
 * Holds the livestream screen's UI flags, input text, selected answers and Q&A sorting as Compose
 * snapshot state. A composable that reads a property therefore recomposes when that property is
 * written. The companion's listSaver flattens all 22 values into a list in a fixed order.
 * LivestreamStateRestorer rebuilds the object from that list by position, so the two orders must
 * always change together.
 */
package o

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import com.prirero.android.ui.livestream.state.QnASorting

/**
 * The parameters only seed the starting values. The defaults give a fresh screen: top bar visible,
 * portrait, highlighted question expanded, poll tab forced, and Q&A sorted by time ascending.
 */
internal class LivestreamState(
    initialTapToUnMuteClicked: Boolean = false,
    initialFullScreen: Boolean = false,
    initialTopBarVisible: Boolean = true,
    initialInputText: String = "",
    initialInputTextFocused: Boolean = false,
    initialPictureInPicture: Boolean = false,
    initialShowSubtitles: Boolean = false,
    initialPortrait: Boolean = true,
    initialShowSubtitlesButton: Boolean = false,
    initialForceShowCountdown: Boolean = false,
    initialThirdPartyOpened: Boolean = false,
    initialShowPollAnswerButton: Boolean = false,
    initialShowHighlighted: Boolean = false,
    initialShowPoll: Boolean = false,
    initialShowSubtitlesSheet: Boolean = false,
    initialSelectedAnswers: ArrayList<String> = arrayListOf(),
    initialSubmitLoading: Boolean = false,
    initialShowWordCloudAnswerBar: Boolean = false,
    initialHighlightedQuestionExpanded: Boolean = true,
    initialForcePollTabIfPollAvailable: Boolean = true,
    initialShouldShowBottomInteractionBar: Boolean = false,
    initialQnASorting: QnASorting = QnASorting.TimeAscending,
) {

    /**
     * Each var delegates to its own MutableState, so assigning one property invalidates only the
     * readers of that property.
     */
    var tapToUnMuteClicked by mutableStateOf(initialTapToUnMuteClicked)
    var fullScreen by mutableStateOf(initialFullScreen)
    var topBarVisible by mutableStateOf(initialTopBarVisible)
    var inputText by mutableStateOf(initialInputText)
    var inputTextFocused by mutableStateOf(initialInputTextFocused)
    var pictureInPicture by mutableStateOf(initialPictureInPicture)
    var showSubtitles by mutableStateOf(initialShowSubtitles)
    var portrait by mutableStateOf(initialPortrait)
    var showSubtitlesButton by mutableStateOf(initialShowSubtitlesButton)
    var forceShowCountdown by mutableStateOf(initialForceShowCountdown)
    var thirdPartyOpened by mutableStateOf(initialThirdPartyOpened)
    var showPollAnswerButton by mutableStateOf(initialShowPollAnswerButton)
    var showHighlighted by mutableStateOf(initialShowHighlighted)
    var showPoll by mutableStateOf(initialShowPoll)
    var showSubtitlesSheet by mutableStateOf(initialShowSubtitlesSheet)
    /**
     * This is a snapshot list, so adding or removing an answer notifies readers without replacing
     * the list. It starts as a copy of the given ArrayList, so later edits never touch the
     * caller's list.
     */
    val selectedAnswers = mutableStateListOf(*initialSelectedAnswers.toTypedArray())
    var submitLoading by mutableStateOf(initialSubmitLoading)
    var showWordCloudAnswerBar by mutableStateOf(initialShowWordCloudAnswerBar)
    var highlightedQuestionExpanded by mutableStateOf(initialHighlightedQuestionExpanded)
    var forcePollTabIfPollAvailable by mutableStateOf(initialForcePollTabIfPollAvailable)
    var shouldShowBottomInteractionBar by mutableStateOf(initialShouldShowBottomInteractionBar)
    var qnaSorting by mutableStateOf(initialQnASorting)


    companion object {
        // Items are typed as Any because the list mixes Booleans, a String, a list and a
        // QnASorting. The snapshot list of answers is copied into a plain ArrayList<String> at
        // index 15, which is the type the restorer casts back to.
        private val saver = listSaver<LivestreamState, Any>(
            save = {
                listOf(
                    it.tapToUnMuteClicked,
                    it.fullScreen,
                    it.topBarVisible,
                    it.inputText,
                    it.inputTextFocused,
                    it.pictureInPicture,
                    it.showSubtitles,
                    it.portrait,
                    it.showSubtitlesButton,
                    it.forceShowCountdown,
                    it.thirdPartyOpened,
                    it.showPollAnswerButton,
                    it.showHighlighted,
                    it.showPoll,
                    it.showSubtitlesSheet,
                    arrayListOf<String>().apply { addAll(it.selectedAnswers) },
                    it.submitLoading,
                    it.showWordCloudAnswerBar,
                    it.highlightedQuestionExpanded,
                    it.forcePollTabIfPollAvailable,
                    it.shouldShowBottomInteractionBar,
                    it.qnaSorting,
                )
            },
            restore = LivestreamStateRestorer
        )

        // Returns the same shared saver instance on every call. A Saver like this is what
        // rememberSaveable accepts.
        fun Saver() = saver
    }
}
