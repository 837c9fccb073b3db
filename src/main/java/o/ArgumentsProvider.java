/*
 * Marker interface that adds no members to ArgumentsSource.
 */
package o;

public interface ArgumentsProvider
extends ArgumentsSource {
}
