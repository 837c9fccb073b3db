/*
 * Models a stream screen's state as a sealed set: empty, a state without URL or playback fields,
 * or a full studio state; both data cases carry the same optional panel states.
 */
package o

import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.models.navdoc.WebViewNavDoc

sealed interface StreamUiState {
    /**
     * Single shared instance for when no stream state exists.
     */
    object Empty : StreamUiState

    /**
     * Like Studio but without URL, playback, timing or cookie fields; claps defaults to false.
     */
    data class StreamLess(
        val id: String,
        val claps: Boolean = false,
        val navDoc: WebViewNavDoc?,
        val qnaUiState: QnaUiState?,
        val interactionsUiState: InteractionsUiState?,
        val pollUiState: PollUiState?,
        val translationUiState: TranslationUiState?,
        val shouldShowUserInitials: Boolean,
        val hasLoadedInitialState: Boolean
    ) : StreamUiState

    data class Studio(
        val id: String,
        val url: String,
        val isPlayable: Boolean,
        val claps: Boolean,
        val navDoc: WebViewNavDoc?,
        val streamState: LiveStream.State,
        val preOrPostLive: Boolean,
        val startTime: Long,
        val qnaUiState: QnaUiState?,
        val interactionsUiState: InteractionsUiState?,
        val pollUiState: PollUiState?,
        val translationUiState: TranslationUiState?,
        val cookies: Map<String, Any>?,
        val shouldShowUserInitials: Boolean,
        val hasLoadedInitialState: Boolean,
        val isThirdParty: Boolean,
        val isVod: Boolean
    ) : StreamUiState {

        /**
         * Computed once at construction; true if navDoc or any panel state is non-null, so a state
         * with only pollUiState set gives true.
         */
        val hasUiState: Boolean =
            navDoc != null ||
                    pollUiState != null ||
                    qnaUiState != null ||
                    interactionsUiState != null ||
                    translationUiState != null
    }
}
