/*
 * Marker interface that combines the base and connect configuration contracts and declares nothing
 * further.
 */
package o;

public interface TimingEventListener extends BaseConfiguration, ConnectConfiguration {
}
