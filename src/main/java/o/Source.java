package o;

public interface Source<T> {
    /**
     * The subscriber may be typed for T or any supertype of T.
     */
    void subscribe(VitalFrameCallback<? super T> subscriber);
}
