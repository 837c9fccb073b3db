/*
 * Marker type for resource timing listeners that declares no members of its own.
 */
package app;

public interface ResourceStartListener extends ResourceTimingEvents.Listener {
}
