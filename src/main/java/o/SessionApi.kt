package o

import retrofit2.Call
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The session renewal call of SessionRenewer: the full URL of the event's node, its auth headers.
 */
interface SessionApi {
    @POST
    fun renewSession(@Url url: String, @HeaderMap headers: Map<String, String>): Call<Unit>
}
