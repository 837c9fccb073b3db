/*
 * Handles a push message of unrecognized type by logging it at debug level. The secondary
 * constructor converts the bundle to text once, at construction.
 */
package app

import android.os.Bundle
import o.VitalLogger

class UnknownNotificationHandler private constructor(
    bundle: Bundle,
    private val notification: String
) : NotificationHandler() {

    constructor(bundle: Bundle) : this(bundle, bundle.toString())

    public override fun handle() {
        VitalLogger.debug("UnknownNotificationHandler", "Unknown notification type. GCM data: $notification")
    }
}
