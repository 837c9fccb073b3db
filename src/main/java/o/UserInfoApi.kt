package o

import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The backend calls of [UserInfoDeserializer]. Each call passes its URL: a path resolves against
 * the base URL, a full URL (an event's node URL) is used as it is. Non-2xx replies come back in
 * the Response instead of being thrown.
 */
interface UserInfoApi {
    @GET
    suspend fun fetch(
        @Url url: String,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any> = emptyMap()
    ): Response<Any>

    @POST
    suspend fun send(
        @Url url: String,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any> = emptyMap(),
        @Body body: Any = emptyMap<String, Any>(),
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any> = emptyMap()
    ): Response<Any>

    @PUT
    suspend fun putForm(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Any>

    @DELETE
    suspend fun deleteItem(@Url url: String): Response<Any>

    @POST
    suspend fun post(@Url url: String): Response<Unit>

    @GET
    suspend fun fetchAnnotationDocument(@Url url: String): Response<PdfAnnotationDocument>

    @POST
    suspend fun postAnnotations(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Response<PdfAnnotationAnswer>
}
