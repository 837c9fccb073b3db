package o

import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.reraa17.R

/**
 * Closed set of tabs for a live-stream screen, each pairing a title string and a drawable icon
 * with the state it shows; showDot defaults to false.
 */
internal sealed class LiveStreamTab(val title: String, var icon: Int, val showDot: Boolean = false) {

  /**
   * The dot shows only when the poll text is non-empty.
   */
  data class Poll(val poll: PollState) :
    LiveStreamTab("live-stream.polling.title", R.drawable.live_session_poll, !poll.text.isNullOrEmpty())

  /**
   * The dot shows whenever qna.value is non-null.
   */
  data class QnA(val qna: QnaState) :
    LiveStreamTab("qna.title", R.drawable.live_session_qna, qna.value != null)

  data class Session(val navDoc: WebViewNavDoc) :
    LiveStreamTab("session_detail.title", R.drawable.live_session_details)

  data class Translations(val translationsUiState: TranslationsUiState) :
    LiveStreamTab("live-stream.translations_tab.tab_name", R.drawable.live_session_translations)

  data class Viewers(val interactionUiState: InteractionUiState) :
    LiveStreamTab("viewers.title", R.drawable.live_session_viewers)
}
