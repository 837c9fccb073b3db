/*
 * Empty interface that declares no methods.
 */
package o;

public interface TagInterface {
}
