package o

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.domain.db.dto.DBBlockedUser
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import com.prirero.android.utils.ObjectMapperFactory
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.lifecycle.asFlow
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app's data repository: the backend calls of [UserInfoApi] and the responses cache
 * (table responses, [DBCachedResponse]) of the Room database. The service locator builds the one
 * instance (DatadogUserInfoProvider.deserializer); the companion reaches the latest one, for the
 * request helpers written on it.
 */
class UserInfoDeserializer(val api: UserInfoApi, val db: PrireRoDB, val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    init {
        latest = this
    }

    /** The active event; requests are cached under its app eid/pid. */
    lateinit var event: PrireRoEvent

    val isEventInitialized: Boolean get() = ::event.isInitialized

    suspend fun saveEvent(event: PrireRoEvent) = db.getPrireRoDao().insertEvent(event)

    /** Whether the event of eventId/personId is the one the app has open. */
    fun isEventActive(eventId: String, personId: String): Boolean = isEventInitialized && event.eid == eventId && event.pid == personId

    /** Hands the event to the listener once it becomes the active one. */
    fun observeEvent(event: PrireRoEvent, listener: AppScriptPushListener) {
        DatadogUserInfoProvider.scope.launch {
            listener.onEventActive(db.getPrireRoDao().getActiveEventLiveData().asFlow().first { it?.appEIDPID == event.appEIDPID }!!)
        }
    }

    /** Whether an event with this activation code is installed. */
    suspend fun isEventKnown(actCode: String): Boolean =
        db.getPrireRoDao().getEventsForAccount().first().any { it.actCode == actCode }

    /** Blocks the user pid on the event's server, then keeps them in the event's blocked users. */
    suspend fun blockUserRequest(eidPid: String, pid: String) {
        val response = api.send(event.nodeUrl + "/api/v1/eid/" + event.eid + "/users/" + pid + "/block")
        if (!response.isSuccessful) throw HttpException(response)
        db.getPrireRoDao().insertBlockedUser(DBBlockedUser(pid, eidPid))
    }

    /** Unblocks the user pid on the event's server, then drops them from the event's blocked users. */
    suspend fun unblockUserRequest(eidPid: String, pid: String) {
        val response = api.send(event.nodeUrl + "/api/v1/eid/" + event.eid + "/users/" + pid + "/unblock")
        if (!response.isSuccessful) throw HttpException(response)
        db.getPrireRoDao().deleteBlockedUsers(eidPid, pid)
    }

    /** The invitation token sent with every app-script call's params. */
    val invitationToken = AtomicReference("")

    /** The stored accounts whose invitations (or nested invitations) include the activation code. */
    suspend fun fetchAccounts(actCode: String): List<DBAccount> =
        db.getPrireRoDao().getAccounts().first().filter { account ->
            val response = FetchInvitationTask(account.token.orEmpty())
            response is NetworkResult.Success && (response.data as InvitationResponse).invitations.any { invitation ->
                invitation.actcode == actCode || invitation.invitations.orEmpty().any { it.actcode == actCode }
            }
        }

    /** An app-script call's params with the device's platform, time zone, language and app version. */
    fun paramsWith(params: Any) = mapOf(
        "params" to params,
        "platform" to "android",
        "env" to "native",
        "timezone" to TimeZone.getDefault(),
        "lang" to Locale.getDefault().toLanguageTag(),
        "version" to "2.20.0",
        "invitationToken" to invitationToken.get()
    )

    /** POSTs body to url, uncached. */
    suspend fun post(url: String, body: Any, headers: Map<String, Any> = emptyMap()): NetworkResult<Any> =
        withContext(dispatcher) { resultOf { api.send(url, body = body, headers = headers) } }

    /** GETs url (a remote list's page); the answer's JSON object as Success. */
    suspend fun fetch(url: String): NetworkResult<Map<String, Any>> =
        when (val result = withContext(dispatcher) { resultOf { api.fetch(url) } }) {
            is NetworkResult.Success -> NetworkResult.Success(toMap(result.data))
            is NetworkResult.Error -> NetworkResult.Error(result.exception, result.httpCode)
            NetworkResult.Loading -> NetworkResult.Loading
        }

    /** A PDF's annotations document. */
    suspend fun fetchAnnotationDocument(url: String): NetworkResult<PdfAnnotationDocument> =
        resultOf { api.fetchAnnotationDocument(url) }

    /** Saves a PDF's annotations; the answer says whether the document was created. */
    suspend fun postAnnotations(url: String, body: Map<String, Any>): NetworkResult<PdfAnnotationAnswer> =
        resultOf { api.postAnnotations(url, body) }

    /** A 2xx answer's body as Success; else the error body and status as Error, as the request helpers do. */
    private suspend fun <T> resultOf(call: suspend () -> Response<T>): NetworkResult<T> = try {
        val response = call()
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    /**
     * POSTs body to url and emits the answer from the responses cache: with cached, the stored
     * answer and each later change of it; else, or when the request fails (offline), the stored
     * copy once, and nothing when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> postDataFlow(cached: Boolean, url: String, body: Map<String, Any>, headers: Map<String, Any>): Flow<T> =
        flow(PostRequestFlowLambda(cached, this, url, body, StringMapTypeReference(), headers).invoke) as Flow<T>

    /**
     * Sends a GET (params as query) or a POST (params as body) and returns the answer as a JSON
     * string. The string is stored in the responses cache under url, the params' hash and the
     * event, where readers find it while offline. Without cached, every cache on the way is asked
     * for a fresh answer. A non-2xx answer or a failed call is reported and thrown; nothing is stored then.
     */
    suspend fun request(
        method: String,
        url: String,
        params: Map<String, Any?>? = null,
        headers: Map<String, Any> = emptyMap(),
        cached: Boolean = true
    ): String? = withContext(dispatcher) {
        val finalHeaders = LinkedHashMap<String, Any>()
        if (!cached) finalHeaders["Cache-Control"] = "no-cache"
        finalHeaders.putAll(headers)
        try {
            val response = if (method == "POST") {
                api.send(url, body = params ?: emptyMap<String, Any?>(), headers = finalHeaders)
            } else {
                val query = LinkedHashMap<String, Any>()
                params?.forEach { (key, value) -> if (value != null) query[key] = value }
                api.fetch(url, query, finalHeaders)
            }
            if (!response.isSuccessful) throw HttpException(response)
            val json = mapper().writeValueAsString(response.body())
            val eid = if (isEventInitialized) event.appEIDPID ?: "" else ""
            db.getPrireRoDao().insertResponse(DBCachedResponse(url, eid, params?.hashCode() ?: 0, json))
            json
        } catch (e: Exception) {
            ErrorReporter.report(e)
            throw e
        }
    }

    companion object {
        private var latest: UserInfoDeserializer? = null

        /** The latest instance built; before any, the locator's (building it makes it the latest). */
        private val current: UserInfoDeserializer get() = latest ?: DatadogUserInfoProvider.deserializer

        /** The event of the latest instance built (the locator's), null before one is built or an event is loaded. */
        val currentEvent: PrireRoEvent? get() = latest?.takeIf { it.isEventInitialized }?.event

        val api: UserInfoApi get() = current.api
        val db: PrireRoDB get() = current.db
        val dispatcher: CoroutineDispatcher get() = current.dispatcher
        var event: PrireRoEvent
            get() = current.event
            set(value) {
                current.event = value
            }

        suspend fun request(
            method: String,
            url: String,
            params: Map<String, Any?>? = null,
            headers: Map<String, Any> = emptyMap(),
            cached: Boolean = true
        ): String? = current.request(method, url, params, headers, cached)

        fun mapper(): ObjectMapper = ObjectMapperFactory.getMapper()

        val objectMapper: ObjectMapper get() = mapper()

        /** Plain strings go through the scalars converter, everything else through Jackson. */
        fun converterFactory(): Converter.Factory = object : Converter.Factory() {
            private val jacksonFactory = JacksonConverterFactory.create(mapper())
            private val scalarsFactory = ScalarsConverterFactory.create()

            override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
                scalarsFactory.responseBodyConverter(type, annotations, retrofit)
                    ?: jacksonFactory.responseBodyConverter(type, annotations, retrofit)

            override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
                scalarsFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                    ?: jacksonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
        }

        /** Each row with its "value" and "doc" maps merged into it. */
        fun rowsOf(rows: List<*>): List<Any?> = rows.map { row ->
            if (row is Map<*, *>) {
                val merged = row.toMutableMap()
                (row["value"] as? Map<*, *>)?.let { merged.putAll(it) }
                (row["doc"] as? Map<*, *>)?.let { merged.putAll(it) }
                merged
            } else row
        }

        /** A payload object as the map of its JSON fields. */
        fun toMap(payload: Any?): Map<String, Any> =
            payload?.let { mapper().convertValue(it, mapper().typeFactory.constructMapType(Map::class.java, String::class.java, Any::class.java)) } ?: emptyMap()
    }
}
