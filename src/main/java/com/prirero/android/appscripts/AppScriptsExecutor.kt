package com.prirero.android.appscripts

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.EventRegistry
import o.UserInfoDeserializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Runs the event's app scripts: a script the app handles itself (LocalAppScriptsExecutor) answers
 * here, any other is POSTed with its params to `api/v1/eid/<eid>/appscripts/<path>` of the current
 * event's node. The answer's
 * "events" ({"method", "params"} functions) run on the shown screen; its "response" is the result.
 */
class AppScriptsExecutor(
    private val localAppScriptsExecutor: LocalAppScriptsExecutor,
    private val client: OkHttpClient = DatadogUserInfoProvider.okHttpClient,
    private val scope: CoroutineScope = DatadogUserInfoProvider.scope,
) {
    private var shownActivity: FragmentActivity? = null

    init {
        (AppContextHolder.context.applicationContext as Application).registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    shownActivity = activity as? FragmentActivity
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (shownActivity === activity) shownActivity = null
                }

                override fun onActivityCreated(activity: Activity, state: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            })
    }

    fun executeAppScript(path: String, params: Map<String, Any?>) = executeAppScript(AppScriptInfo(path, params))

    /** Runs the active event's "on_load" app scripts (its actions document), once the event is installed. */
    fun executeOnLoadAppScripts() {
        val scripts = UserInfoDeserializer.currentEvent?.eventActions?.get("on_load") as? List<*> ?: return
        scripts.forEach { executeAppScript(ObjectMapperFactory.getMapper().convertValue(it, AppScriptInfo::class.java)) }
    }

    /** Runs the script in the background and acts on its answer; a failure goes to [onError], else [onSuccess] runs. */
    @JvmOverloads
    fun executeAppScript(info: AppScriptInfo, onError: (Throwable) -> Unit = { ErrorReporter.report(it) }, onSuccess: () -> Unit = {}) {
        scope.launch {
            executeAppScriptFlow<Any>(info).onCompletion { if (it == null) onSuccess() }.catch { onError(it) }.collect()
        }
    }

    inline fun <reified T> executeAppScriptFlow(info: AppScriptInfo): Flow<T> =
        executeAppScriptFlow(info, object : TypeReference<T>() {})

    /** Emits the answer's "response" as [type] after its events have run; no response emits nothing. */
    fun <T> executeAppScriptFlow(info: AppScriptInfo, type: TypeReference<T>): Flow<T> = flow {
        val answer = localAppScriptsExecutor.executeAppScriptFlowLocally(info) ?: post(info)
        handleEvents(answer)
        answer["response"]?.let { emit(ObjectMapperFactory.getMapper().convertValue(it, type)) }
    }.flowOn(Dispatchers.IO)

    private fun post(info: AppScriptInfo): Map<String, Any?> {
        val mapper = ObjectMapperFactory.getMapper()
        val event = localAppScriptsExecutor.repository.event
        val body = info.params ?: info.listParams?.let { mapOf("list" to it) } ?: emptyMap()
        val request = Request.Builder()
            .url("${event.nodeUrl}/api/v1/eid/${event.eid}/appscripts/${info.path}")
            .post(mapper.writeValueAsString(body).toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("App script ${info.path} failed: ${response.code} $text")
            return if (text.isBlank()) emptyMap() else mapper.readValue(text, object : TypeReference<Map<String, Any?>>() {})
        }
    }

    /** Runs each {"method", "params"} of the answer's "events" on the shown screen, in order. */
    fun handleEvents(data: Map<String, *>) {
        val events = data["events"] as? List<*> ?: return
        Handler(Looper.getMainLooper()).post {
            val fragment = shownFragment() ?: return@post
            for (event in events) {
                try {
                    EventRegistry.fromMap(event as Map<String, *>).toFunction().execute(fragment)
                } catch (e: Exception) {
                    ErrorReporter.report(e, "Unable to run app script event: $event")
                }
            }
        }
    }

    /** The screen the navigation host shows, else the activity's first fragment. */
    private fun shownFragment(): Fragment? {
        val manager = shownActivity?.supportFragmentManager ?: return null
        val host = manager.primaryNavigationFragment ?: manager.fragments.firstOrNull()
        return host?.childFragmentManager?.primaryNavigationFragment ?: host
    }
}
