/*
 * Holds the currently active event and routes the app's network and Room database work through one
 * object. Network calls go to AppConfig on the injected dispatcher. fetch also turns a successful
 * map response back into JSON and saves it, keyed by path, active event and a hash of the
 * parameters. setActiveEvent must run before a successful fetch, because that key reads the
 * lateinit event. The invitation token set by launchSetup goes into every payload built by
 * paramsWith, and the companion's mapper and converter factory decide how Retrofit bodies are
 * converted.
 */
package app

import android.net.Uri
import androidx.room.withTransaction
import com.datadog.android.Datadog
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import java.lang.reflect.Type
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.joda.time.DateTime
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The private constructor takes every collaborator, including the dispatcher used for network and
 * serialization work; the public constructor fills them from AppModule and Dispatchers.IO.
 */
class EventRepository private constructor(val config: AppConfig, val db: PrireRoDB, test: HitTestHolder, val scope: CoroutineScope, val featureFlags: FeatureFlags, val dispatcher: CoroutineDispatcher) {

    constructor(config: AppConfig, db: PrireRoDB) : this(config, db, AppModule.provideHitTestHolder(), AppModule.appScope, AppModule.featureFlags, Dispatchers.IO)

    /**
     * Unset until setActiveEvent runs, and reading it before then throws
     * UninitializedPropertyAccessException, so hasEvent and shouldShowInitials check isInitialized
     * first.
     */
    lateinit var event: PrireRoEvent

    /**
     * Starts empty and is replaced asynchronously by launchSetup; paramsWith reads the current
     * value, so a call made right after launchSetup may still see the old token.
     */
    val invitationToken = AtomicReference<String>("")

    /**
     * setActiveEvent writes true here each time it runs, before the event is persisted.
     */
    val activationResult = ActivationResultHolder<Boolean>()

    companion object {
        val mapper: ObjectMapper = jacksonObjectMapper().apply {
            // Unknown JSON fields are ignored instead of failing deserialization.
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            // Jackson will not use a field or setter as a mutator just because a matching getter
            // is visible.
            configure(MapperFeature.INFER_PROPERTY_MUTATORS, false)
        }

        // Plain strings are handled by the scalars converter, everything else goes through Jackson.
        val converterFactory: Converter.Factory = object : Converter.Factory() {

            private val jacksonFactory = JacksonConverterFactory.create(mapper)
            private val scalarsFactory = ScalarsConverterFactory.create()

            // Scalars must be asked first: it handles only String, primitives and their boxes, and
            // returns null otherwise. Jackson accepts any type, so with the order reversed a
            // plain-text body would be parsed as JSON.
            override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>?
                    = scalarsFactory.responseBodyConverter(type, annotations, retrofit)
                    ?: jacksonFactory.responseBodyConverter(type, annotations, retrofit)

            override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>?
                    = scalarsFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                    ?: jacksonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

        }

        // Appends a timestamp query parameter; returns the input unchanged if that fails.
        private fun stripCacheParam(s: String): String {
            // Example: "/events?a=1" becomes "/events?a=1&_=<current millis>", so each GET URL is
            // unique; if parsing throws, the path is used unchanged.
            return try {
                Uri.parse(s).buildUpon()
                        .appendQueryParameter("_", DateTime.now().millis.toString())
                        .build()
                        .toString()
            } catch (t: Throwable) {
                s
            }
        }

        // Merges the "value" and "doc" maps of each row into the row itself.
        fun flattenRows(rows: List<*>): List<Any?> {
            // Example: {"id":1,"value":{"a":2},"doc":{"a":3}} becomes id=1, a=3, with "value" and
            // "doc" still present; "doc" is merged last, so it wins on key clashes. Rows that are
            // not maps pass through as they are.
            return rows.map { row ->
                if (row is Map<*, *>) {
                    val merged = row.toMutableMap()
                    (row["value"] as? Map<*, *>)?.let { merged.putAll(it) }
                    (row["doc"] as? Map<*, *>)?.let { merged.putAll(it) }
                    merged
                } else row
            }
        }
    }

    fun hasEvent(): Boolean {
        return ::event.isInitialized
    }

    val shouldShowInitials: Boolean
        get() {
            // With no active event, initials are shown by default.
            if (!::event.isInitialized) {
                return true
            }
            return event.shouldShowUserInitials
        }

    suspend fun fetch(method: String, path: String, params: Map<String, Any>? = null, headers: Map<String, String>, acceptCache: Boolean): String? {

        val finalHeaders = LinkedHashMap<String, String>()
        // Caller headers are copied after this entry, so a caller-supplied Cache-Control replaces
        // it.
        if (!acceptCache)
            finalHeaders["Cache-Control"] = "no-cache"
        finalHeaders.putAll(headers)

        // Null params give 0; the hash is part of the cache key, so different parameter maps for
        // one path are stored separately.
        val code = params?.hashCode() ?: 0

        // Only the exact string "POST" sends params as a body; any other method issues a GET that
        // ignores params and adds a timestamp to the path.
        val result = if (method == "POST") {
            withContext(dispatcher) { config.post(path, params, finalHeaders) }
        } else {
            withContext(dispatcher) { config.get(stripCacheParam(path), finalHeaders) }
        }

        when (result) {
            is NetworkResult.Success -> {
                // A success whose data is not a Map throws ClassCastException here.
                val data = result.data as Map<*, *>

                // Requires an active event; otherwise this throws before anything is cached.
                val appEidPid = event.appEIDPID

                val offlineCopy = withContext(dispatcher) {
                    mapper.writeValueAsString(data)
                }

                // Stored under the path without the timestamp, so cache rows for repeated GETs
                // share one path.
                storeResponse(CachedResponse(path, appEidPid, code, offlineCopy))

                return offlineCopy
            }

            is NetworkResult.Error -> {
                val exception = result.exception
                result.httpCode
                // The failure is reported first and then rethrown to the caller, so errors never
                // return null; only other result kinds do.
                reportError(exception)
                throw exception
            }

            else -> return null
        }
    }

    /**
     * These wrappers only move the call onto the dispatcher; unlike fetch they add no headers and
     * cache nothing.
     */
    suspend fun get(url: String, headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.get(url, headers) }

    suspend fun getString(url: String, headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.getString(url, headers) }

    suspend fun getList(url: String, headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.getList(url, headers) }

    suspend fun delete(url: String, headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.delete(url, headers) }

    suspend fun post(url: String, body: Any, headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.post(url, body, headers) }

    suspend fun put(url: String, body: Map<String, Any>, headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.put(url, body, headers) }

    suspend fun getWithQuery(url: String, query: Map<String, Any> = emptyMap(), headers: Map<String, String> = emptyMap()) =
            withContext(dispatcher) { config.getWithQuery(url, query, headers) }

    private suspend fun storeResponse(response: CachedResponse) {
        // Each save runs in its own Room transaction.
        db.withTransaction {
            db.appDao().saveResponse(response)
        }
    }

    /**
     * Wraps the caller's params with client context; the token is read at call time.
     */
    fun paramsWith(params: Any) = mapOf(
            "params" to params,
            "platform" to "android",
            "env" to "native",
            "timezone" to TimeZone.getDefault(),
            "lang" to Locale.getDefault().toLanguageTag(),
            "version" to "2.20.0",
            "invitationToken" to invitationToken.get()
    )

    infix fun launchSetup(eventActCode: String) {
        // Returns immediately; the token is set later on the app scope.
        scope.launch {
            withContext(dispatcher) {
                invitationToken.set(eventActCode)
            }
        }
    }

    suspend infix fun setActiveEvent(event: PrireRoEvent) {
        // The in-memory event and activation flag are updated before crash reporting and
        // persistence, so readers see the new event even while the database write is still
        // pending.
        this.event = event

        activationResult.write(true)

        FirebaseCrashlytics.getInstance().apply {
            setUserId(event.anonymizedPid)
            setCustomKey("eid", event.eid)
            setCustomKey("pid", event.anonymizedPid)
            setCustomKey("container", "reraa17")
        }

        val userInfo = mapOf("eid" to event.eid, "region" to event.region)
        Datadog.setUserInfo(event.anonymizedPid, null, null, userInfo)

        db.withTransaction {
            db.appDao().apply {
                // The incoming event is flagged active before the comparison, so it can match a
                // stored active copy.
                event.setActiveEvent(true)
                val previousEvent = getActiveEvent()

                // If the stored active event equals the incoming one under PrireRoEvent's
                // equality, nothing is written.
                if (previousEvent == event)
                    return@apply

                // The old active event is saved as inactive before the new one is saved.
                if (previousEvent != null) {
                    previousEvent.setActiveEvent(false)
                    saveEvent(previousEvent)
                }

                saveEvent(event)
            }
        }
    }

    fun flowInvitations(actCode: String): Flow<List<String>> {
        // With the flag off, the flow emits one empty list and never queries the database.
        return if (featureFlags.isEnabled()) db.appDao().observeInvitations(actCode) else flowOf(emptyList())
    }

    suspend fun storeEvent(event: PrireRoEvent) {
        db.withTransaction {
            db.appDao().saveEvent(event)
        }
    }

    suspend fun storeAccount(account: DBAccount) {
        db.withTransaction {
            db.appDao().saveAccount(account)
        }
    }

    // Keeps the accounts whose invitations (or nested invitations) include the given activation code.
    suspend fun loadAccounts(actCode: String): List<DBAccount> {
        // Takes only the first emission, a snapshot of the stored accounts, rather than observing
        // changes.
        val accounts = db.appDao().observeAccounts().distinctUntilChanged().first()

        val result = accounts.filter { account ->
            val response = withContext(dispatcher) {
                // One invitations request per account, run in turn; an account whose request fails
                // is dropped from the result.
                config.getInvitations(account.token ?: "")
            }
            // Matches a code at the top level or one nested level down, e.g. an invitation whose
            // child has the code counts.
            response is NetworkResult.Success && (response.data as InvitationResponse).invitations.any { invitation ->
                invitation.actcode == actCode || (invitation.invitations ?: emptyList()).any { it.actcode == actCode }
            }
        }

        // Matching accounts are saved again, each in its own transaction.
        result.forEach { storeAccount(it) }
        return result
    }

    suspend fun removeAccount(account: DBAccount) {
        db.withTransaction {
            db.appDao().deleteAccount(account)
        }
    }

    suspend fun isEventKnown(actCode: String): Boolean {
        val events = db.withTransaction {
            db.appDao().getAllEvents()
        }
        // Loads every event and scans linearly by activation code.
        return events.any { it.actCode == actCode }
    }

    suspend fun removeEvent(event: PrireRoEvent) {
        // Cleanup runs before the database row is deleted.
        EventCleanup.cleanUp(event)
        db.withTransaction {
            db.appDao().deleteEvent(event)
        }
    }
}
