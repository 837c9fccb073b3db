/*
 * Event properties for a picture-in-picture event, holding a duration, a state and optional
 * parameters, with value equality and hashing over all three fields.
 */
package o

import com.prirero.android.utils.analytics.events.PictureInPictureEvent
import common.EventProperties

class PipProperty(
    val duration: Long,
    val state: PictureInPictureEvent.State,
    val analyticsParams: Map<String, Any?>?
) : EventProperties() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PipProperty) {
            return false
        }

        if (duration != other.duration) {
            return false
        }
        if (state != other.state) {
            return false
        }
        // Map equality compares entries, and two null maps count as equal.
        if (analyticsParams != other.analyticsParams) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = duration.hashCode()
        result = 31 * result + state.hashCode()
        // A null map contributes 0, which keeps hashes consistent with equals for two null maps.
        result = 31 * result + (analyticsParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PipProperty(duration=$duration, state=$state, analyticsParams=$analyticsParams)"
    }
}
