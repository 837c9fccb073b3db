/*
 * Listens for measurement events from the AppMeasurementSdk and relays chosen ones. An event whose
 * name is in the name set is re-packed into a bundle holding its mapped name and sent to the relay
 * listener as message 2.
 */
package o;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    private AnalyticsRelay.Listener listener;
    private Set<String> eventNames;

    public AnalyticsEventForwarder(AppMeasurementSdk appMeasurementSdk, AnalyticsRelay.Listener listener) {
        this.listener = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(this);
        this.eventNames = new HashSet<>();
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Names not in the set are dropped without notifying the listener.
        if (!this.eventNames.contains(name)) {
            return;
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("events", EventNameMapper.map(name));
        this.listener.onMessage(2, eventBundle);
    }
}
