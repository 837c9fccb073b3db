/*
 * Marker interface that only gathers five configuration contracts into a single type.
 */
package o;

public interface TimingListenerSet extends BaseConfiguration, TimingConfiguration, HeaderEndConfiguration, KeyConfiguration, HeaderStartConfiguration {
}
