/*
 * Singleton predicate that returns true only when the value is a Datadog TrackingConsent.
 */
package common

import com.datadog.android.privacy.TrackingConsent

object IsTrackingConsent : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        return value is TrackingConsent
    }
}
