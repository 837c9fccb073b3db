/*
 * Builds a flow that yields one typed value for a data source. Enum sources convert their params
 * directly, and JavaScript sources may be answered by the local script executor. Otherwise a GET
 * or POST request goes to a URL built from the event's node URL and eid. Paths, headers and params
 * are rendered against renderValues before use. Each load raises the idling counter once and
 * releases it once through markConsumed, guarded by the consumed flag that load resets.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.appscripts.LocalAppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.DataSource
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.MustacheHelper.render as execute
import app.MustacheHelper.renderMap
import com.prirero.android.models.navdoc.NavDoc
import o.ClassResolver
import core.DefaultDelayedPreloadManager
import core.DelayedPreloadManager
import core.EspressoIdlingResource
import o.UserInfoDeserializer
import o.FeatureFlags
import o.DatadogUserInfoProvider
import core.decrementIdling
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every collaborator except dataSource has a default, which is what lets forDataSource build a
 * loader from just the data source and document id.
 */
class SourceLoader(
    val dataSource: DataSource,
    val docId: String? = null,
    val renderValues: RenderValues = RenderValues(),
    val scope: CoroutineScope = DatadogUserInfoProvider.scope,
    val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    val configurationManager: FeatureFlags = DatadogUserInfoProvider.featureFlags,
    val localAppScriptExecutor: LocalAppScriptsExecutor = DatadogUserInfoProvider.localAppScriptsExecutor,
    val espressoIdlingResource: EspressoIdlingResource = DatadogUserInfoProvider.espressoIdlingResource,
    val delayedPreloadManager: DelayedPreloadManager = DefaultDelayedPreloadManager,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Becomes true once the idling counter has been released for the current load, so later
     * markConsumed calls in the same load do nothing.
     */
    val consumed = AtomicBoolean(false)

    /**
     * Reified so T reaches jacksonTypeRef and the local executor. The result emits a single T or
     * null, or nothing when there is no event. Unknown source types or methods throw
     * IllegalStateException.
     */
    suspend inline fun <reified T> load(isHome: Boolean, cache: Boolean = true): Flow<T?> {
        // Resetting before the increment lets this load's markConsumed decrement the counter
        // again.
        consumed.set(false)

        espressoIdlingResource.increment()
        // Only home loads wait, and the delay runs in the caller's coroutine before any flow is
        // built.
        if (isHome && delayedPreloadManager.shouldDelayPreload()) {
            delay(configurationManager.loadDelayMillis())
        }

        return when (dataSource.sourceType) {
            DataSource.Type.Enum -> {
                val emptyGraphType = jacksonTypeRef<T>()
                // Released right away because there is no request to wait for.
                markConsumed()
                flow {
                    // convertValue maps the params map straight onto T without any network call.
                    emit(jacksonObjectMapper().convertValue(dataSource.params, emptyGraphType))
                }.flowOn(dispatcher)
            }

            else -> {
                // Without an event there is no node URL or eid, so an empty flow is returned with
                // the counter already released.
                if (repository.isEventInitialized.not()) {
                    markConsumed()
                    return emptyFlow()
                }
                val event = repository.event
                // Only JavaScript sources get an AppScriptInfo, so every other type skips local
                // execution.
                val appScriptInfo = when (dataSource.sourceType == DataSource.Type.JavaScript) {
                    true -> {
                        val path = getRenderedString(dataSource.jsPath)
                        val deviceInfo = getRenderedParams()
                        AppScriptInfo(path, deviceInfo)
                    }

                    else -> {
                        null
                    }
                }

                val localAppScriptResult = appScriptInfo?.let {
                    localAppScriptExecutor.executeSourceLoadLocally<T>(it)
                }

                // A non-null local result skips the request entirely.
                if (localAppScriptResult != null) {
                        markConsumed()
                    return flowOf(
                        localAppScriptResult as T
                    )
                }
                val dataSourceHeaders = getRenderedHeaders()

                val sourceUrl = when (dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val graphUrl = getRenderedString(dataSource.jsPath)
                        // App script URL of the event's node API
                        try {
                            (ClassResolver.resolve(32, 0, '\u0000') as Class<*>)
                                .getMethod("IconCompatParcelizer", String::class.java, String::class.java, String::class.java)
                                .invoke(null, event.nodeUrl, event.eid, graphUrl) as String
                        } catch (e: Throwable) {
                            // Reflection wraps exceptions from the invoked method, so the cause is
                            // rethrown to give callers the original exception.
                            throw e.cause ?: e
                        }
                    }

                    DataSource.Type.URL -> {
                        // Base URL of the event's node API
                        val baseUrl = try {
                            (ClassResolver.resolve(32, 0, '\u0000') as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, event.nodeUrl, event.eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        baseUrl + getRenderedString(dataSource.sourceUrl)
                    }

                    else -> {
                        // Released before throwing so a failed load does not leave the counter
                        // raised.
                        markConsumed()
                        throw IllegalStateException("Unknown ds type for: $docId - ${dataSource.sourceType}")
                    }
                }
                // JavaScript sources always POST. URL sources use their declared method in upper
                // case, so "get" becomes "GET". A missing method becomes an empty string and
                // throws below.
                val requestMethodType: String = when (dataSource.sourceType) {
                    DataSource.Type.JavaScript -> "POST"
                    else -> dataSource.method?.uppercase().orEmpty()
                }
                // URL sources have no params here, so a URL POST sends paramsWith of an empty map.
                val params = when (dataSource.sourceType) {
                    DataSource.Type.JavaScript -> getRenderedParams()
                    else -> null
                }

                when (requestMethodType) {
                    "GET" -> {
                        flow {
                            // A null response is emitted as null; otherwise the body is parsed
                            // into T.
                            emit(repository.request("GET", sourceUrl, null, dataSourceHeaders, cache)
                                ?.let { UserInfoDeserializer.mapper().readValue(it, jacksonTypeRef<T>()) })
                        }
                            .onEach {
                                // onEach releases when a value arrives, and onCompletion also
                                // covers errors and cancellation.
                                markConsumed()
                            }
                            .onCompletion {
                                markConsumed()
                            }
                    }

                    "POST" -> {
                        // orEmpty covers the null params of URL sources.
                        val context = repository.paramsWith(params.orEmpty())
                        repository.postDataFlow<T?>(cache, sourceUrl, context, dataSourceHeaders)
                            .onEach {
                                markConsumed()
                            }
                    }

                    else -> {
                        markConsumed()
                        throw IllegalStateException("Unknown method type for: $docId")
                    }
                }
            }
        }
    }

    fun markConsumed() {
        // getAndSet makes only the first call per load decrement. With GET, onEach and
        // onCompletion both call it, but the counter drops once.
        if (!consumed.getAndSet(true)) {
            decrementIdling(espressoIdlingResource)
        }
    }

    fun getRenderedString(value: String?): String {
        // Renders value as a template with renderValues through MustacheHelper.render, imported as
        // execute.
        return execute(value, renderValues)
    }

    fun getRenderedHeaders(): Map<String, String> {
        // Keys and values are both rendered. If two keys render to the same string, the later one
        // in iteration order wins.
        val headers: MutableMap<String, String> = HashMap()
        dataSource.sourceHeaders.orEmpty().forEach { (key, value) ->
            headers[execute(key, renderValues)] = execute(value, renderValues)
        }
        return headers
    }

    fun getRenderedParams(): MutableMap<String, Any?> {
        val dataSourceParams = dataSource.params.orEmpty()

        // Renders the params map against renderValues, using an empty map when the source has no
        // params.
        return renderMap(dataSourceParams, renderValues)
    }

    /**
     * Loads the source again in [scope] and collects it, catching any error.
     */
    fun reload(cache: Boolean = true) {
        // The type is Any because the value is dropped. The empty catch swallows failures, and
        // collect with no action only drives the load.
        scope.launch {
            load<Any>(isHome = false, cache = cache)
                .catch { }
                .collect()
        }
    }

    companion object {
        /**
         * JvmStatic and JvmOverloads give Java callers static forDataSource(dataSource) and
         * forDataSource(dataSource, docId).
         */
        @JvmStatic
        @JvmOverloads
        fun forDataSource(dataSource: DataSource, docId: String? = null) =
            SourceLoader(dataSource, docId)
    }
}

/** The loader of the document's data source; null when it has none. */
val NavDoc.sourceLoader: SourceLoader?
    get() = dataSource?.let { SourceLoader.forDataSource(it, id) }
