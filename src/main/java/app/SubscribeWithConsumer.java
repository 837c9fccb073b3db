/*
 * Wraps a source so that callbacks run at points in the subscription's life: consumer when the
 * upstream subscription arrives, listener with each request amount, and onDispose on cancel.
 * ConsumerSubscriber sits between source and downstream and passes items through unchanged. Its
 * upstream field doubles as state: it is set to SubscriptionHelper.CANCELLED once a consumer
 * failure or a cancel has happened, and after that terminal events no longer reach downstream.
 */
package app;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SubscribeWithConsumer<T> extends ActionEvent$ActionEventSessionType$Companion<T, T> {
    private final ValueConsumer<? super StreamSubscription> consumer;
    private final VitalListener listener;
    private final VitalFrameCallback$Companion onDispose;

    public SubscribeWithConsumer(ViewLoadingTimer$ViewLoadingInfo<T> source, ValueConsumer<? super StreamSubscription> consumer, VitalListener listener, VitalFrameCallback$Companion onDispose) {
        super(source);
        this.consumer = consumer;
        this.listener = listener;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> observer) {
        this.source.subscribe(new ConsumerSubscriber(observer, this.consumer, this.listener, this.onDispose));
    }

    static final class ConsumerSubscriber<T> implements FlowSubscriber<T>, StreamSubscription {
        private ValueConsumer<? super StreamSubscription> consumer;
        private StreamSubscriber<? super T> downstream;
        private VitalListener listener;
        private VitalFrameCallback$Companion onDispose;
        private StreamSubscription upstream;

        ConsumerSubscriber(StreamSubscriber<? super T> observer, ValueConsumer<? super StreamSubscription> consumer, VitalListener listener, VitalFrameCallback$Companion onDispose) {
            this.downstream = observer;
            this.consumer = consumer;
            this.listener = listener;
            this.onDispose = onDispose;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // The consumer runs before the subscription is validated, so it also sees a
            // subscription that validate would reject.
            try {
                this.consumer.accept(subscription);
            } catch (Throwable th) {
                // On failure, the upstream is cancelled and marked CANCELLED, and downstream gets
                // an empty subscription followed by the error, so it still sees onSubscribe before
                // onError.
                AudioAttributesImplBaseParcelizer.throwIfFatal(th);
                subscription.cancel();
                this.upstream = SubscriptionHelper.CANCELLED;
                EmptySubscription.error(th, this.downstream);
                return;
            }
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable th) {
            // After a cancel the error cannot go downstream, so it is passed to
            // ResourceEvent$Action.onError instead of being lost.
            if (this.upstream != SubscriptionHelper.CANCELLED) {
                this.downstream.onError(th);
            } else {
                ResourceEvent$Action.onError(th);
            }
        }

        @Override
        public final void onComplete() {
            // A completion after a cancel is dropped.
            if (this.upstream != SubscriptionHelper.CANCELLED) {
                this.downstream.onComplete();
            }
        }

        @Override
        public final void request(long j) {
            // A failing listener is reported through ResourceEvent$Action.onError but does not
            // block the request, which still goes upstream.
            try {
                this.listener.accept(j);
            } catch (Throwable th) {
                AudioAttributesImplBaseParcelizer.throwIfFatal(th);
                ResourceEvent$Action.onError(th);
            }
            this.upstream.request(j);
        }

        @Override
        public final void cancel() {
            StreamSubscription subscription = this.upstream;
            SubscriptionHelper subscriptionHelper = SubscriptionHelper.CANCELLED;
            // CANCELLED is swapped in before onDispose runs, so a later cancel finds it and does
            // nothing. An onDispose failure is reported, and the upstream is still cancelled.
            if (subscription != subscriptionHelper) {
                this.upstream = subscriptionHelper;
                try {
                    this.onDispose.run();
                } catch (Throwable th) {
                    AudioAttributesImplBaseParcelizer.throwIfFatal(th);
                    ResourceEvent$Action.onError(th);
                }
                subscription.cancel();
            }
        }
    }
}
