/*
 * Declares two no-argument operations, unbind and reset, for implementers.
 */
package o;

public interface Unbindable {

    void unbind();

    void reset();

}
