/*
 * Registers a fresh listener with the event connector once the provider's value arrives, trying an
 * empty key first and the "crash" key only if that returns null. On success it builds a handler
 * forwarder and a millisecond-based timed sender around a connector event logger. Then, holding
 * the shared listener state's lock, it walks the pending handlers and hands the same forwarder and
 * sender to both the listener and the state.
 */
package app;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class ConnectorRegistration implements DeferredValue.Handler {
    private ListenerState cache;

    public ConnectorRegistration(final ListenerState cache) {
        this.cache = cache;
    }

    @Override
    public final void onAvailable(final ValueProvider provider) {
        final ListenerState cache = this.cache;
        DebugLogger.getLogger();
        // The provider must hold an EventConnector, or this cast throws ClassCastException.
        final EventConnector connector = (EventConnector) provider.get();
        final ConnectorEventLogger eventLogger = new ConnectorEventLogger(connector);
        final ConnectorListener listener = new ConnectorListener();
        EventConnector.Registration registration = connector.register("", listener);
        // Retry under the "crash" key when the first registration fails
        if (registration == null) {
            DebugLogger.getLogger();
            registration = connector.register("crash", listener);
            if (registration != null) {
                DebugLogger.getLogger();
            }
        }
        if (registration != null) {
            DebugLogger.getLogger();
            final HandlerForwarder forwarder = new HandlerForwarder();
            final TimedEventSender sender = new TimedEventSender(eventLogger, TimeUnit.MILLISECONDS);
            // Locking the shared state makes the forwarder and sender writes visible together to
            // other code that synchronizes on it.
            synchronized (cache) {
                final Iterator<EventHandler> iterator = cache.pendingHandlers.iterator();
                while (iterator.hasNext()) {
                    // Each pass overwrites forwarder.handler, so after the loop it holds the last
                    // pending handler, or is left as created when the list is empty.
                    forwarder.handler = iterator.next();
                    DebugLogger.getLogger();
                }
                listener.forwarder = forwarder;
                listener.sender = sender;
                cache.forwarder = forwarder;
                cache.sender = sender;
            }
            // Returning here keeps the final log call for the case where both registrations
            // returned null.
            return;
        }
        DebugLogger.getLogger();
    }
}
