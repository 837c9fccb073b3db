/*
 * Source of ChildInsets that callers can also reset.
 */
package o;

public interface DecorInsetsProvider {

    ChildInsets getChildInsets();

    void reset();
}
