/*
 * A subtype of PropertyProvider.Listener that adds no methods of its own.
 */
package o;

public interface IconNameSource extends PropertyProvider.Listener {
}
