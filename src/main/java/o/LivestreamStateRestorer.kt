/*
 * Rebuilds a LivestreamState from the list that LivestreamState's saver produces, reading each
 * value by index and casting it back to its type. It is a Function1 object, so it can be passed
 * directly as listSaver's restore argument.
 */
package o

import com.prirero.android.ui.livestream.state.QnASorting

internal object LivestreamStateRestorer : Function1<List<Any>, LivestreamState> {
    /**
     * Index i must match position i in the save list, for example inputText at 3, answers at 15
     * and sorting at 21. A shorter list throws IndexOutOfBoundsException, and a mismatched type
     * throws ClassCastException. Swapping two Boolean slots, however, restores silently into the
     * wrong fields.
     */
    override fun invoke(restored: List<Any>): LivestreamState {
        return LivestreamState(
            initialTapToUnMuteClicked = restored[0] as Boolean,
            initialFullScreen = restored[1] as Boolean,
            initialTopBarVisible = restored[2] as Boolean,
            initialInputText = restored[3] as String,
            initialInputTextFocused = restored[4] as Boolean,
            initialPictureInPicture = restored[5] as Boolean,
            initialShowSubtitles = restored[6] as Boolean,
            initialPortrait = restored[7] as Boolean,
            initialShowSubtitlesButton = restored[8] as Boolean,
            initialForceShowCountdown = restored[9] as Boolean,
            initialThirdPartyOpened = restored[10] as Boolean,
            initialShowPollAnswerButton = restored[11] as Boolean,
            initialShowHighlighted = restored[12] as Boolean,
            initialShowPoll = restored[13] as Boolean,
            initialShowSubtitlesSheet = restored[14] as Boolean,
            initialSelectedAnswers = restored[15] as ArrayList<String>,
            initialSubmitLoading = restored[16] as Boolean,
            initialShowWordCloudAnswerBar = restored[17] as Boolean,
            initialHighlightedQuestionExpanded = restored[18] as Boolean,
            initialForcePollTabIfPollAvailable = restored[19] as Boolean,
            initialShouldShowBottomInteractionBar = restored[20] as Boolean,
            initialQnASorting = restored[21] as QnASorting
        )
    }
}
