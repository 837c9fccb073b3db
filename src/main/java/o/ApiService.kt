/*
 * Declares the app's Retrofit endpoints, each a suspending call whose full target URL is supplied
 * per call through @Url rather than built from path templates. Most requests carry a caller-built
 * header map and, for writes, a string-keyed body map that the configured converter turns into the
 * request body. Results come back wrapped in Response, so callers check the status code and body
 * themselves instead of relying on exceptions for HTTP errors.
 */
package o

import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.pushtoken.PushToken
import com.prirero.android.ui.livestream.model.Reactions
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Api endpoints generic services.
 */
interface ApiService {
    @POST
    suspend fun postForMap(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    @GET
    suspend fun getMap(@Url url: String, @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): Response<Map<String, Any>>

    @POST
    suspend fun postForLayoutInfo(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<LayoutInfo>

    @POST
    suspend fun postForResponseBody(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<ResponseBody>

    /**
     * Unlike most writes here, this call takes no header map parameter.
     */
    @POST
    suspend fun postInvitation(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<InvitationResponse>

    @POST
    suspend fun postPdfAnnotationAnswer(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<PdfAnnotationAnswer>

    /**
     * Takes only the URL; no headers are passed for this read.
     */
    @GET
    suspend fun getPdfAnnotationDocument(
        @Url url: String
    ): Response<PdfAnnotationDocument>

    @GET
    suspend fun getResponseBody(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<ResponseBody>

    /**
     * Sends a multipart request with the invitation as the first part, followed by every
     * attachment part in list order; an empty list sends only the invitation part.
     */
    @Multipart
    @POST
    suspend fun postMultipart(
        @Url url: String,
        @Part invitation: MultipartBody.Part,
        @Part attachments: List<@JvmSuppressWildcards MultipartBody.Part>
    ): Response<Map<String, Any>>

    @PUT
    suspend fun putForResponseBody(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<ResponseBody>

    @DELETE
    suspend fun deleteForMap(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    /**
     * Returns Unit instead of a Response, so a non-2xx status surfaces as an exception from
     * Retrofit rather than as a value to inspect.
     */
    @POST
    suspend fun postUrl(
        @Url url: String
    )

    @GET
    suspend fun getNodeInfo(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<NodeInfo>

    /**
     * Same request shape as getMap: a GET to the given URL with headers, with the body parsed as a
     * map.
     */
    @GET
    suspend fun fetchMap(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<Map<String, Any>>

    @GET
    suspend fun getReactions(@Url url: String): Response<Reactions>

    @POST
    suspend fun postPushToken(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<PushToken>

    /**
     * Expects the body to decode into a list of string-keyed maps.
     */
    @GET
    suspend fun getMapList(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<List<Map<String, Any>>>

    @GET
    suspend fun getSession(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<Session>

    @POST
    suspend fun postEvent(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<PrireRoEvent>

    @POST
    suspend fun postTplInvitation(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>
    ): Response<TplInvitationResponse>
}
