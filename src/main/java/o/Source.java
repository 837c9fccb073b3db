/*
 * Connects a Reactive Streams Subscriber that accepts T or a supertype of T.
 */
package o;

import org.reactivestreams.Subscriber;

public interface Source<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
