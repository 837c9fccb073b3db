/*
 * Analytics connector listener that turns each triggered message into a named event and passes it
 * to one of two BundleReceiver sinks. Both sinks are package fields assigned from outside and may
 * be null.
 */
package o;

import android.os.Bundle;
import com.google.firebase.analytics.connector.AnalyticsConnector;

final class EventRouter implements AnalyticsConnector.AnalyticsConnectorListener {
    BundleReceiver externalSink;
    BundleReceiver internalSink;

    @Override
    public final void onMessageTriggered(int origin, Bundle bundle) {
        String eventName;

        Logger.getInstance();
        Integer.valueOf(origin);
        eventName = bundle.getString("name");

        // Without a name the message is dropped; missing params become an empty Bundle, so such
        // events go to the external sink.
        if (eventName != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }

            // Events whose "_o" origin is "clx" go to the internal sink, all others to the external one.
            BundleReceiver sink;
            if ("clx".equals(params.getString("_o"))) {
                sink = internalSink;
            } else {
                sink = externalSink;
            }

            // An unset sink discards the event without error.
            if (sink != null) {
                sink.onEvent(eventName, params);
            }
        }
    }
}
