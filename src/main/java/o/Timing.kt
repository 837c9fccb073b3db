/*
 * At application start, configures and initializes the Datadog SDK, enables tracing and RUM with
 * user-interaction, long-task and view tracking, and then tags RUM events with branding, jailbreak
 * state and locale. Calls run in a fixed sequence: SDK initialization first, then the Trace and
 * RUM features, then the global attributes.
 */
package o

import com.datadog.android.DatadogSite
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.datadog.android.rum.tracking.AcceptAllActivities
import com.datadog.android.rum.tracking.AcceptAllDefaultFragment
import com.datadog.android.rum.tracking.AcceptAllSupportFragments
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import java.util.Locale

class Timing : ApplicationStartListener {

    override fun onApplicationStarted() {
        val api = ""
        // The environment is picked by substring match on api, with "stage" checked before "dev"
        // and anything else treated as "prod".
        val env = when {
            "stage" in api -> "stage"
            "dev" in api -> "dev"
            else -> "prod"
        }
        // Crash reporting is on, data goes to the US1 site, and requests to the listed hosts count
        // as first-party for tracing.
        val configuration = Configuration.Builder(
            clientToken = "<DATADOG_CLIENT_TOKEN>",
            env = env,
            variant = ""
        )
            .setCrashReportsEnabled(true)
            .useSite(DatadogSite.US1)
            .setFirstPartyHosts(listOf("eventapp.example", "eventapp-stage.example", "eventapp-dev.example"))
            .build()

        // The SDK must be initialized before RUM and traces are enabled below. GRANTED consent
        // sends data without waiting for a user choice.
        Datadog.initialize(
            AppContextHolder.context,
            configuration,
            TrackingConsent.GRANTED
        )
        Trace.enable(TraceConfiguration.Builder().build())
        // Enabling RUM registers its monitor.
        Rum.enable(
            RumConfiguration.Builder("<DATADOG_RUM_APPLICATION_ID>")
                .trackUserInteractions()
                .trackLongTasks(500L)
                .useViewTrackingStrategy(
                    MixedViewTrackingStrategy(
                        true, AcceptAllActivities(), AcceptAllSupportFragments(), AcceptAllDefaultFragment()
                    )
                ).build()
        )

        // Attributes set here are attached to RUM events recorded after this point, not to earlier
        // ones.
        GlobalRumMonitor.get().addAttribute("branding", "reraa17")
        GlobalRumMonitor.get().addAttribute("isJailbroken", PrireRoApplication.getInstance().isJailbroken())
        // Locale is sent as a BCP 47 language tag, such as en-US.
        GlobalRumMonitor.get().addAttribute("locale", Locale.getDefault().toLanguageTag())
    }
}
