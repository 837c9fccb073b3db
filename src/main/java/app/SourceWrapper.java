/*
 * Wraps a source so that subscribers get only its end: every item is dropped, and only completion
 * or error is passed on. WrapperSubscriber sits between source and downstream and requests
 * everything from upstream. It presents itself downstream as a queue that is always empty, so
 * fused consumers never receive items.
 */
package app;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SourceWrapper<T> extends ActionEvent$ActionEventSessionType$Companion<T, T> {
    public SourceWrapper(ViewLoadingTimer$ViewLoadingInfo<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> observer) {
        this.source.subscribe(new WrapperSubscriber(observer));
    }

    static final class WrapperSubscriber<T> implements FlowSubscriber<T>, ActionChildProperties$Action$Companion<T> {
        private StreamSubscriber<? super T> downstream;
        private StreamSubscription upstream;

        WrapperSubscriber(StreamSubscriber<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // validate rejects the new subscription if one is already set, so only the first is
            // kept.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Unbounded items are requested because every one is discarded anyway; downstream
                // requests are ignored because nothing is ever emitted.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final boolean offer(T t) {
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public final void clear() {
        }

        @Override
        public final T poll() {
            return null;
        }

        @Override
        public final boolean isEmpty() {
            return true;
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }

        // Only the mode bit 2 is accepted.
        @Override
        public final int requestFusion(int i) {
            return i & 2;
        }

        @Override
        public final void request(long j) {
        }
    }
}
