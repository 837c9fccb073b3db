/*
 * Holds an event source, an event logger and a handler list for a component that may not exist
 * yet. It registers a ComponentReadyHandler on the pending value, so work can proceed once the
 * component becomes available.
 */
package app;

import java.util.ArrayList;
import java.util.List;

public final class DeferredSourceProxy {
    private final PendingValue<DeferredComponent> pendingComponent;
    final List<EventHandler> eventHandlers;
    /**
     * Volatile so that a reassignment on one thread is seen by readers on other threads.
     */
    volatile EventSource eventSource;
    volatile EventLogger eventLogger;

    public DeferredSourceProxy(PendingValue<DeferredComponent> pendingComponent) {
        this(pendingComponent, new DefaultEventSource(), new DefaultEventLogger());
    }

    private DeferredSourceProxy(PendingValue<DeferredComponent> pendingComponent, EventSource eventSource, EventLogger eventLogger) {
        this.pendingComponent = pendingComponent;
        this.eventSource = eventSource;
        this.eventHandlers = new ArrayList();
        this.eventLogger = eventLogger;
        // Registered after every field is set, so a handler that runs at once still sees a fully
        // initialised proxy.
        this.pendingComponent.whenAvailable(new ComponentReadyHandler(this));
    }
}
