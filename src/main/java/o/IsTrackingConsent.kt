/*
 * Returns true when the argument is a TrackingConsent; any other value, including null, gives
 * false.
 */
package o

import com.datadog.android.privacy.TrackingConsent
import kotlin.jvm.internal.Lambda

object IsTrackingConsent : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(clause: Any?): Boolean {
        return clause is TrackingConsent
    }
}
