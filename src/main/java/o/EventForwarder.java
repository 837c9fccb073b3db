package o;

import android.os.Bundle;

public final class EventForwarder implements BundleListener {

    final EventLogger logger;

    public EventForwarder(EventLogger logger) {
        this.logger = logger;
    }

    @Override
    public final void onEvent(String name, Bundle bundle) {
        // Each event is logged under the fixed tag "clx" with its name and bundle unchanged.
        logger.log("clx", name, bundle);
    }

}
