/*
 * Declares what a live stream screen exposes: showing a stream by object or by id, showing
 * questions split into answered and unanswered lists, tags and polls, setting a raised hand and
 * sending an interaction for a stream id. isPollOpen may return null.
 */
package o

import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.Poll
import com.prirero.android.ui.livestream.model.Question

interface LiveStreamContract {

    fun showStream(liveStream: LiveStream)

    fun showStreamById(streamId: Long)

    fun showQuestions(answeredQuestions: List<Question>, unansweredQuestions: List<Question>)

    fun showTags(tags: List<String>)

    fun getState(): LiveStream.State

    fun isPollOpen(): Boolean?

    fun showPoll(poll: Poll, isAnswered: Boolean)

    fun setHandRaised(isRaised: Boolean)

    fun updateQuestion(question: Question, isAnswered: Boolean)

    fun removeQuestion(questionId: Long)

    fun sendInteraction(isInputEnabled: Boolean, streamId: Long, interaction: Interaction)
}
