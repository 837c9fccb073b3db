/*
 * Fetches the user's notifications through an app script and turns each one with a future
 * timestamp into a JobScheduler job whose extras carry its rendered title and subtitle.
 * scheduleAll is the entry point: in the shared coroutine scope it cancels every pending job of
 * the app's JobScheduler, then calls schedule. schedule flattens entries that hold a list under
 * the local-notification key, and scheduleNotification builds and submits one job per item. Job
 * ids come from a counter kept on the instance.
 */
package o

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import com.prirero.android.api.PrireRoApi
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.job.JobKindType
import com.prirero.android.services.job.PrireRoJobService
import com.prirero.android.utils.RenderValues
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Used to schedule notifications being sent for delivery
 */
class NotificationScheduler private constructor(
    private val userInfo: UserSession,
    private val scope: CoroutineScope,
    val executor: AppScriptsExecutor,
    private val featureFlags: FeatureFlags
) {

    constructor() : this(AppDependencies.userInfo(),  AppDependencies.scope, AppDependencies.appScriptsExecutor(), AppDependencies.featureFlags)

    companion object {
        // The shared instance is created on first access, so AppDependencies must be ready by
        // then.
        private val instanceLazy = lazy { NotificationScheduler() }
        val instance by instanceLazy
        fun cancelAll(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancelAll()
        }

        fun log(s: String) {
            Logger.log(s)
        }
    }

    /**
     * Incremented for each job submitted and never reset, so ids from this instance stay distinct
     * across repeated scheduleAll runs.
     */
    private var nextJobId = 1
    val notificationHelper: NotificationHelper = NotificationHelper.helper()

    /**
     * Initialize scheduled notifications
     */
    fun scheduleAll() {
        // With no event or the flag off, nothing is fetched and existing jobs are left untouched.
        if (userInfo.prireRoEvent == null) return
        if (!featureFlags.isEnabled()) return
        scope.launch {
            // Only the first emission of the script flow is used. An empty flow gives null, which
            // skips the cancel-and-reschedule step and keeps existing jobs.
            val result: List<Map<String, Any?>>? = executor.executeAppScriptFlow<List<Map<String, Any?>>>(AppScriptInfo(
                "notifications/get-all-notifications",
                mapOf("includeFutureNotifications" to true)
            )).firstOrNull()
            if (result != null) {
                // Only entries whose delivery_mode is "schedule" are kept; on a Samsung device,
                // 450 such entries become the first 400.
                val notifications = result.filter { "schedule" == it["delivery_mode"] }.let {
                    if ("samsung".equals(Build.MANUFACTURER, ignoreCase = true) && it.size > 400) {
                        it.subList(0, 400) // Samsung devices get at most 400 scheduled notifications
                    } else {
                        it
                    }
                }
                // Essentially we cancel all then schedule for all
                NotificationScheduler.cancelAll(ContextProvider.instance.context())
                schedule(ContextProvider.instance.context(), notifications)
            }
        }
    }

    /**
     * Schedule a job for every notification, expanding entries that carry a list of notifications
     */
    fun schedule(context: Context, list: List<Map<String, Any?>>) {
        list.forEach { notification ->
            if (notification.containsKey(PrireRoApi.FpType.LocalNotification.KEY)) {
                // A list schedules each element, any other non-null value is scheduled alone, and
                // null schedules nothing. Elements are cast to mutable maps and filled in place,
                // so a non-map element throws ClassCastException.
                when (val actions = notification[PrireRoApi.FpType.LocalNotification.KEY]) {
                    null -> emptyList()
                    is List<*> -> actions
                    else -> listOf(actions)
                }.forEach { action ->
                    scheduleNotification(context, action as MutableMap<String, Any?>)
                }
            } else {
                // Copied because fields are added while scheduling, which leaves the caller's map
                // unchanged.
                scheduleNotification(context, notification.toMutableMap())
            }
        }
    }

    private fun scheduleNotification(context: Context, rawNotification: MutableMap<String, Any?>) {
        val now = System.currentTimeMillis()
        // The timestamp is in seconds; it is converted to milliseconds below before being compared
        // with now.
        val timestamp = CouchTyper.asNumber(rawNotification["timestamp"])
        when {
            timestamp == null -> {
                log("Unable to schedule notifications with no notify_date")
            }
            now > TimeUnit.SECONDS.toMillis(timestamp.toInt().toLong()) -> {
                log("Notification expired or no information available, skipping ... ")
            }
            // Without a current event the notification is skipped with no log.
            AppDependencies.userInfo().prireRoEvent != null -> {
                val eventWrapper: PrireRoEvent = AppDependencies.userInfo().prireRoEvent!!
                rawNotification["eid"] = eventWrapper.eid
                rawNotification["pid"] = eventWrapper.pid

                val renderValues = RenderValues()
                if (rawNotification["title"] != null) {
                    rawNotification["title"] = TextRenderer.render(rawNotification["title"] as String, renderValues)
                }

                // subtitle wins, then body, then text; whichever is chosen must be a String or the
                // cast throws.
                val subTitleText = rawNotification["subtitle"] ?: rawNotification["body"] ?: rawNotification["text"]

                if (subTitleText != null) {
                    rawNotification["subtitle"] = TextRenderer.render(subTitleText as String, renderValues)
                }

                val notification = NotificationPayload(rawNotification.toMap())
                // Delay until the timestamp: one 120 s ahead gives about 120000 ms.
                val delta: Long = TimeUnit.SECONDS.toMillis(timestamp.toInt().toLong()) - now
                val cm = ComponentName(context, PrireRoJobService::class.java)
                val builder: JobInfo.Builder = JobInfo.Builder(nextJobId++, cm)
                val b = PersistableBundle()
                b.putString("status", notification.status)
                b.putString("eid", notification.eid)
                b.putString("pid", notification.pid)
                b.putString("title", notification.title)
                b.putString("subtitle", notification.text)
                b.putInt("sound", 1)
                b.putInt("vibrate", 1)
                b.putInt("status", 1)
                b.putInt("led", 1)
                b.putStringArray("urls", notification.urls)
                notification.timestamp?.let { b.putInt("timestamp", it.toInt()) }

                // Marks the job as a notification for PrireRoJobService.
                b.putInt("JOB_KIND", JobKindType.NOTIFICATION.code)
                // The job waits at least delta, and the deadline makes it run no later than 60000
                // ms (one minute) after that.
                builder.setExtras(b).setMinimumLatency(delta).setOverrideDeadline(delta + 60000)

                (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler)
                    .schedule(builder.build())
            }
        }
    }

}
