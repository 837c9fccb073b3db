/*
 * Marker type combining resource timing, connection and listener-factory callbacks; it declares
 * nothing itself.
 */
package app;

public interface ResourceEndListener extends ResourceTimingEvents.Listener, ConnectionListener, ListenerFactory {
}
