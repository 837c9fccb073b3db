/*
 * Forwards each received event name and bundle to the Firebase analytics connector.
 */
package o;

import android.os.Bundle;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public final class EventForwarder implements BundleReceiver {

    final AnalyticsConnector logger;

    public EventForwarder(AnalyticsConnector logger) {
        this.logger = logger;
    }

    @Override
    public final void onEvent(String name, Bundle bundle) {
        // Every event is logged under the fixed origin "clx".
        logger.logEvent("clx", name, bundle);
    }

}
