/*
 * Supplies a Reactive Streams Publisher emitting values of the Downstream type.
 */
package o;

import org.reactivestreams.Publisher;

public interface Transformation<Upstream, Downstream> {
    Publisher<Downstream> createPublisher();
}
