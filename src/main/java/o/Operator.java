/*
 * Declares lift, which returns a Pipeline of the downstream element type.
 */
package o;

public interface Operator<Upstream, Downstream> {
    Pipeline<Downstream> lift();
}
