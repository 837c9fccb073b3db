/*
 * Runs scheduled jobs whose extras carry a JOB_KIND code, and only the notification kind does any
 * work. For that kind the job parameters are wrapped in NotificationJobParams and checked by their
 * state. Then one of two things happens. If the app is in the foreground and display isn't forced,
 * the URLs go to NotificationUrlHandler. Otherwise NotificationHelper builds a notification with
 * optional sound, vibration and lights. Every path that returns gives false, so the system treats
 * the job as finished as soon as onStartJob returns.
 */
package com.prirero.android.services.job

import android.app.Notification
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle

import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.TargetEventInfo

import java.util.ArrayList
import java.util.Arrays

import support.AppVisibility
import support.JobDiagnostics
import support.NotificationBuilders
import support.NotificationJobParams
import support.NotificationUrlHandler
import support.ServiceBootstrap

class PrireRoJobService : JobService() {

    /**
     * Runs when the service object is constructed, so the bootstrap has been started before the
     * system calls onStartJob.
     */
    init {
        ServiceBootstrap.instance.ensureInitialized()
    }

    override fun onStartJob(params: JobParameters?) : Boolean {
        if (params != null) {
            val extras: PersistableBundle = params.extras
            // A missing JOB_KIND key reads as 0 from PersistableBundle.getInt. Any kind other than
            // NOTIFICATION skips this block and reaches the final return false without doing
            // anything.
            val kindType: JobKindType = JobKindType.fromCode(extras.getInt("JOB_KIND"))
            if (kindType === JobKindType.NOTIFICATION) {
                JobDiagnostics.begin()
                val notificationParams = NotificationJobParams(params)
                val state: String? = notificationParams.state
                // Only a present state other than "cancelled" is valid
                if (state == null || state.equals("cancelled", ignoreCase = true)) {
                    JobDiagnostics.reportError("Notification params are not valid!")
                    return false
                }
                val urls: List<String>? = Arrays.asList(*notificationParams.urls)
                var notification: Notification? = null
                // When the app is visible and forceDisplay is absent, the URLs are handed straight
                // to the handler and nothing is built. The null notification is still passed to
                // showNotification below.
                if (notificationParams.forceDisplay == null &&
                        AppVisibility.isInForeground()) {
                    NotificationUrlHandler.handle(urls)
                    notification = null
                } else {
                    val targetParams = TargetEventInfo(notificationParams.eventId, notificationParams.personId)
                    val title: String = notificationParams.title
                    val desc: String? = notificationParams.message
                    // The bundle is only built when urls is non-null. It carries the URLs with the
                    // event and person ids under these keys, so the code that handles the
                    // notification can read them back.
                    var extrasBundle: Bundle? = null
                    if (urls != null) {
                        val bundle = Bundle()
                        bundle.putStringArrayList("notification_urls", ArrayList<String>(urls))
                        bundle.putString("event_id", targetParams.eventId)
                        bundle.putString("person_id", targetParams.personId)
                        extrasBundle = bundle
                    }
                    val builder: NotificationBuilders.Builder = NotificationHelper
                            .createBuilder(NotificationHelper.Priority.DEFAULT,
                                    title, desc, extrasBundle)
                    // The default notification ringtone URI is looked up on every call but only
                    // applied when the sound flag is present.
                    val defaultUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    // Sound, vibration and lights are enabled by presence alone: any non-null
                    // value turns the feature on, whatever that value is.
                    if (notificationParams.sound != null) {
                        builder.setSound(defaultUri)
                    }
                    if (notificationParams.vibrate != null) {
                        builder.setVibrate(longArrayOf())
                    }
                    if (notificationParams.light != null) {
                        val color: Int = Color.parseColor("")
                        // The light blinks 200 ms on and 200 ms off.
                        val blinkOnMs = 200
                        val blinkOffMs = 200
                        builder.setLights(color, blinkOnMs, blinkOffMs)
                    }
                    notification = builder.build()
                }
                NotificationHelper.showNotification(null, notification)
                return false
            }
        } else {
            // Null parameters throw instead of returning false, so the job fails loudly rather
            // than being silently dropped.
            throw RuntimeException("JobParameters are NULL!")
        }
        return false
    }

    /**
     * Returning false tells the system not to reschedule a job that is stopped while running.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }

    /**
     * These overrides only delegate to the superclass; attachBaseContext is widened to public.
     */
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun getApplicationContext(): Context = super.getApplicationContext()

    override fun getBaseContext(): Context = super.getBaseContext()

    override fun getResources(): Resources {
        return super.getResources()
    }
}
