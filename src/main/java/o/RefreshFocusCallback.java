/*
 * A FocusEventCallback that can only be obtained through create(); onNext and onError are final
 * and pass their arguments unchanged to the superclass.
 */
package o;

public final class RefreshFocusCallback<V> extends FocusEventCallback<V> {

    public static <V> RefreshFocusCallback<V> create() {
        return new RefreshFocusCallback<V>();
    }

    @Override
    public final boolean onNext(V value) {
        return super.onNext(value);
    }

    @Override
    public final boolean onError(final Throwable t) {
        return super.onError(t);
    }

    private RefreshFocusCallback() {}

}
