/*
 * Forwards measurement events to an EventBridge receiver. The constructor registers the instance
 * as listener, so events can arrive as soon as construction ends. Each accepted event is repacked
 * into a new Bundle before delivery.
 */
package app;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    private EventBridge.Receiver receiver;

    public AnalyticsEventForwarder(AppMeasurementSdk appMeasurementSdk, EventBridge.Receiver receiver) {
        this.receiver = receiver;
        appMeasurementSdk.registerOnMeasurementEventListener(this);
    }

    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Events with a null origin, the origin "crash", or a name EventNameFilter rejects are
        // dropped without notice.
        if (origin != null && !origin.equals("crash") && EventNameFilter.isAccepted(name)) {
            Bundle event = new Bundle();
            event.putString("name", name);
            event.putLong("timestampInMillis", timestampMillis);
            event.putBundle("params", params);
            this.receiver.deliver(3, event);
        }
    }
}
