package o

import com.datadog.android.DatadogSite
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy
import java.util.Locale

class Timing : ApplicationStartListener {

    override fun onApplicationStarted() {
        val configuration = Configuration.Builder(
            logsEnabled = true,
            tracesEnabled = true,
            crashReportsEnabled = true,
            rumEnabled = true,
        )
            .trackInteractions()
            .useSite(DatadogSite.US1)
            .setFirstPartyHosts(listOf("eventapp.example", "eventapp-stage.example", "eventapp-dev.example"))
            .trackLongTasks(longTaskThresholdMs = 500L)
            .useViewTrackingStrategy(
                MixedViewTrackingStrategy(
                    true, DurationPredicate(), StartTimePredicate()
                )
            ).build()

        val api = ""
        // "stage" is checked before "dev", so it wins when both appear; any other value maps to
        // prod.
        val env = when {
            "stage" in api -> "stage"
            "dev" in api -> "dev"
            else -> "prod"
        }
        val credentials = Credentials(
            clientToken = "<DATADOG_CLIENT_TOKEN>",
            envName = env,
            variant = "",
            rumApplicationId = "<DATADOG_RUM_APPLICATION_ID>"
        )
        // The SDK must be initialized before the RUM monitor is built below. GRANTED consent sends
        // data without waiting for a user choice.
        Datadog.initialize(
            AppEnvironment.context(),
            credentials,
            configuration,
            TrackingConsent.GRANTED
        )

        // registerIfAbsent keeps any monitor already registered instead of replacing it.
        GlobalRum.registerIfAbsent(RumMonitor.Builder().build())
        // These attributes only apply to RUM events recorded after this point.
        GlobalRum.addAttribute("branding", "reraa17")
        GlobalRum.addAttribute("isJailbroken", AppEnvironment.isJailbroken())
        GlobalRum.addAttribute("locale", Locale.getDefault().toLanguageTag())
    }
}
