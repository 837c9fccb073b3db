/*
 * Source that accepts an Observer of T, or of any supertype, to receive its signals.
 */
package o;

public interface Subscribable<T> {
    void subscribe(Observer<? super T> observer);
}
