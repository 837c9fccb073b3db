/*
 * Retrofit call that POSTs a map as the body to a URL given per call and returns a Response with
 * no body.
 */
package o

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface NoOpUserInfoProvider {
    @POST
    suspend fun post(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<Unit>
}
