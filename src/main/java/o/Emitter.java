/*
 * Contract for a source that pushes T values to a subscribed receiver.
 */
package o;

public interface Emitter<T> {
    void subscribe(ValueReceiver<T> receiver) throws Exception;
}
