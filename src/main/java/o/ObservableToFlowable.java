/*
 * Turns an Observable into a Flowable by subscribing an adapter that acts as both the upstream
 * Observer and the downstream Subscription. Because request is empty, demand is never checked:
 * every upstream item goes straight to the subscriber. Cancelling the subscription disposes the
 * upstream.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public final class ObservableToFlowable<T> extends io.reactivex.Flowable<T> {
    private final Observable<T> source;

    public ObservableToFlowable(Observable<T> observable) {
        this.source = observable;
    }

    @Override
    public final void subscribeActual(org.reactivestreams.Subscriber<? super T> subscriber) {
        this.source.subscribe(new SubscriberAdapter(subscriber));
    }

    /* Forwards observable events to the subscriber; requests are ignored. */
    static final class SubscriberAdapter<T> implements io.reactivex.Observer<T>, org.reactivestreams.Subscription {
        private Disposable upstream;
        private org.reactivestreams.Subscriber<? super T> downstream;

        SubscriberAdapter(org.reactivestreams.Subscriber<? super T> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.upstream = disposable;
            // Stores the Disposable before handing this adapter downstream, so a cancel from the
            // subscriber can reach the upstream.
            this.downstream.onSubscribe(this);
        }

        @Override
        public final void cancel() {
            this.upstream.dispose();
        }

        @Override
        public final void request(long j) {
        }
    }
}
