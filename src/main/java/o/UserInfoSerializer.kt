/*
 * Declares Retrofit endpoints whose full URL is passed on each call through @Url. They cover
 * user-info posts, live-stream and initial-state reads, user actions, interactions and polls.
 */
package o

import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.ui.livestream.model.InitialState
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.PollExecution
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface UserInfoSerializer {
    @POST
    suspend fun postUserInfo(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    @GET
    suspend fun getLiveStream(@Url url: String): Response<LiveStream>

    /**
     * Same request shape as postUserInfo, and it is the one PostUserInfoTask calls.
     */
    @POST
    suspend fun postUserInfoUpdate(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    @GET
    suspend fun getInitialState(@Url url: String): Response<InitialState>

    @POST
    suspend fun postUserAction(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Any>

    @POST
    suspend fun postInteraction(
        @Url url: String
    ): Response<Interaction>

    @POST
    suspend fun postPoll(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<PollExecution>

    /**
     * Overload with no body and no Response wrapper, so a failure can only surface as a thrown
     * exception.
     */
    @POST
    suspend fun postPoll(@Url url: String)
}
