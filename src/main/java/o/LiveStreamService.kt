package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.model.InitialState
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.PollExecution

/**
 * Every call except stopWatching suspends and wraps its outcome in a NetworkResult. All calls
 * are scoped to a PrireRoEvent.
 */
interface LiveStreamService {
    suspend fun getLiveStream(event: PrireRoEvent, id: String): NetworkResult<LiveStream>
    suspend fun getInitialState(event: PrireRoEvent, id: String): NetworkResult<InitialState>
    suspend fun postQuestion(event: PrireRoEvent, id: String, text: String, positive: Boolean): NetworkResult<Any>
    suspend fun startWatching(event: PrireRoEvent, id: String): NetworkResult<Interaction>
    suspend fun voteOnQuestion(event: PrireRoEvent, id: String, questions: List<String>, answers: List<String>): NetworkResult<Any>
    suspend fun postPollAnswers(event: PrireRoEvent, id: String, questionId: String, optionIds: List<String>): NetworkResult<PollExecution>
    /**
     * Unlike postPollAnswers, isTargeted takes no stream id and takes untyped item and value lists.
     */
    suspend fun isTargeted(event: PrireRoEvent, items: List<Any>, values: List<Any>): NetworkResult<Any>
    fun stopWatching(event: PrireRoEvent, id: String)
}
