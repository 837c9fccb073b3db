/*
 * Turns a Reactive Streams publisher into an RxJava Single that succeeds with the last item the
 * source emits. If none arrived it falls back to the default, and with no default either it errors
 * with NoSuchElementException. Each subscription creates a fresh subscriber that holds the
 * observer and the default, requests every item and keeps only the latest.
 */
package o;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import java.util.NoSuchElementException;

public final class SingleOrDefault<T> extends Single<T> {
    private T defaultValue;
    private Publisher<T> source;

    public SingleOrDefault(Publisher<T> source, T defaultValue) {
        super();
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override  // o.AbstractSingle
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new SingleOrDefaultObserver<>(observer, this.defaultValue));
    }

    // Emits the last item of the source, or the default value when the source completes empty.
    static final class SingleOrDefaultObserver<T> implements FlowableSubscriber<T>, Disposable {
        private Subscription upstream;
        private T item;
        private SingleObserver<? super T> downstream;
        private T defaultValue;

        SingleOrDefaultObserver(SingleObserver<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public final void dispose() {
            // Cancels the source and marks this subscriber cancelled, so isDisposed then reports
            // true.
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // validate cancels a second subscription when one is already set, so the downstream
            // observer is handed this subscriber once.
            if (SubscriptionHelper.validate(upstream, subscription)) {
                upstream = subscription;
                downstream.onSubscribe(this);
                // Requests without bound, since every item must be received before the last one is
                // known.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T value) {
            item = value;
        }

        @Override
        public final void onError(Throwable e) {
            // Marks the subscriber terminated and drops any held item so it can never be emitted
            // after the error.
            upstream = SubscriptionHelper.CANCELLED;
            item = null;
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            // E.g. a source emitting 1, 2, 3 gives onSuccess(3); an empty source with default 0
            // gives 0, and an empty source with a null default gives NoSuchElementException.
            upstream = SubscriptionHelper.CANCELLED;
            T last = item;
            if (last != null) {
                item = null;
                downstream.onSuccess(last);
                return;
            }
            T fallback = this.defaultValue;
            if (fallback != null) {
                downstream.onSuccess(fallback);
                return;
            }
            downstream.onError(new NoSuchElementException());
        }
    }
}
