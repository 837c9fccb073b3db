/*
 * Wraps each live-stream request of the service interface in a suspend function. Each function
 * switches to the injected dispatcher, builds the endpoint URL from the event's node URL and eid,
 * and maps the response into a NetworkResult. A successful response carries its body. An
 * unsuccessful one becomes an Error holding an IOException with the error body text and the status
 * code, and any thrown exception becomes an Error with no code. stopWatching alone does not
 * suspend: it launches its request on the shared scope and returns at once.
 */
package app

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.model.InitialState
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.PollExecution
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.DatadogUserInfoProvider
import o.LiveStreamService
import o.UserInfoSerializer

/**
 * The private constructor takes the request object, scope and dispatcher as parameters, and the
 * public no-argument constructor below fills them in.
 */
class LiveStreamDataSource private constructor(
    private val api: UserInfoSerializer,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : LiveStreamService {

    /**
     * Uses the serializer and scope held by DatadogUserInfoProvider and runs every request on
     * Dispatchers.IO, so callers may invoke these functions from the main thread.
     */
    constructor() : this(
        DatadogUserInfoProvider.userInfoSerializer,
        DatadogUserInfoProvider.scope,
        Dispatchers.IO
    )

    override suspend fun getLiveStream(
        currentEvent: PrireRoEvent,
        liveStreamId: String
    ): NetworkResult<LiveStream> {
        // The value of the try expression, Success or Error, becomes the function's return value
        // once the call resumes on the caller's context.
        return withContext(dispatcher) {
            try {
                // Example: nodeUrl N, eid 7 and liveStreamId "a" give
                // "N/api/v1/eid/7/live-stream/a".
                val response = api.getLiveStream(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId"
                )

                if (response.isSuccessful) {
                    // A successful response with a null body makes this assertion throw, and the
                    // catch below then returns an Error without a status code.
                    NetworkResult.Success(response.body()!!)
                } else {
                    // With no error body, the IOException has a null message. The status code
                    // comes from the raw response, so callers can tell a 404 from a 500.
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                // Covers exceptions thrown by the request, by reading the error body or by the
                // assertion above. No status code is set on this path.
                NetworkResult.Error(exception = exception)
            }
        }
    }

    override suspend fun getInitialState(
        currentEvent: PrireRoEvent,
        liveStreamId: String
    ): NetworkResult<InitialState> {
        return withContext(dispatcher) {
            try {
                // Same URL as getLiveStream with "/initial-state" appended, and the same result
                // mapping.
                val response = api.getInitialState(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId/initial-state"
                )

                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                NetworkResult.Error(exception = exception)
            }
        }
    }

    override suspend fun postQuestion(
        currentEvent: PrireRoEvent,
        liveStreamId: String,
        question: String,
        anonymous: Boolean
    ): NetworkResult<Any> {
        return withContext(dispatcher) {
            try {
                // The body map mixes a String and a Boolean, so its values are typed Any.
                val response = api.postUserAction(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId/questions",
                    mutableMapOf("question" to question, "anonymous" to anonymous)
                )

                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                NetworkResult.Error(exception = exception)
            }
        }
    }

    override suspend fun postPollAnswers(
        currentEvent: PrireRoEvent,
        liveStreamId: String,
        pollId: String,
        answers: List<String>
    ): NetworkResult<PollExecution> {
        return withContext(dispatcher) {
            try {
                // pollId is the last path segment, and the chosen answers are sent as one list
                // under "answers".
                val response = api.postPoll(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId/poll/$pollId",
                    mutableMapOf("answers" to answers)
                )

                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                NetworkResult.Error(exception = exception)
            }
        }
    }

    override suspend fun startWatching(
        currentEvent: PrireRoEvent,
        liveStreamId: String
    ): NetworkResult<Interaction> {
        return withContext(dispatcher) {
            try {
                // No request body is sent. The ids in the URL alone identify the viewer session.
                val response = api.postInteraction(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId/start-watching")

                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                NetworkResult.Error(exception = exception)
            }
        }
    }

    override fun stopWatching(currentEvent: PrireRoEvent, liveStreamId: String) {
        // The caller neither waits for nor receives the outcome of this request. There is no try
        // block here, so a failure is not turned into a NetworkResult and is left to the scope's
        // own handling.
        scope.launch(dispatcher) {
            api.postPoll(
                "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId/stop-watching")
        }
    }

    override suspend fun isTargeted(
        currentEvent: PrireRoEvent,
        targets: List<Any>,
        exceptions: List<Any>
    ): NetworkResult<Map<String, Any>> {
        return withContext(dispatcher) {
            try {
                // This path sits under targeting rather than under live-stream and ends with a
                // slash. Both lists are forwarded as given, and the result is an untyped map.
                val response = api.postUserInfo(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/targeting/is-targeted/",
                    mapOf("targets" to targets, "exceptions" to exceptions)
                )

                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                NetworkResult.Error(exception = exception)
            }
        }
    }

    override suspend fun voteOnQuestion(
        currentEvent: PrireRoEvent,
        liveStreamId: String,
        upvotes: List<String>,
        downvotes: List<String>
    ): NetworkResult<Any> {
        return withContext(dispatcher) {
            try {
                // Upvotes and downvotes go out together in one request as lists of ids.
                val response = api.postUserInfoUpdate(
                    "${currentEvent.nodeUrl}/api/v1/eid/${currentEvent.eid}/live-stream/$liveStreamId/questions/vote",
                    mapOf("upvotes" to upvotes, "downvotes" to downvotes)
                )

                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (exception: Exception) {
                NetworkResult.Error(exception = exception)
            }
        }
    }

    // Hands a code and its argument to the receiver's listener when run.
    class Task(
        context: MessageDispatcher.Receiver,
        code: Int,
        arg: Any?
    ) : Runnable {
        var code: Int = 0
        var target: MessageDispatcher.Receiver
        var arg: Any? = null

        /**
         * The constructor parameters share the field names, hence the explicit this. The defaults
         * given above are overwritten here.
         */
        init {
            this.target = context
            this.code = code
            this.arg = arg
        }

        override fun run() {
            // target.listener is read when run executes, not at construction, and onMessage runs
            // on whichever thread runs this Task.
            target.listener.onMessage(code, arg)
        }
    }
}
