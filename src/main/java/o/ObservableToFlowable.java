package o;

import io.reactivex.Observable;

public final class ObservableToFlowable<T> extends FlowSource<T> {
    private final Observable<T> source;

    public ObservableToFlowable(Observable<T> observable) {
        this.source = observable;
    }

    @Override
    public final void subscribeActual(FlowSubscriber<? super T> subscriber) {
        this.source.subscribe(new SubscriberAdapter(subscriber));
    }

    /* Forwards observable events to the subscriber; requests are ignored. */
    static final class SubscriberAdapter<T> implements ValueObserver<T>, FlowSubscription {
        private Disposable upstream;
        private FlowSubscriber<? super T> downstream;

        SubscriberAdapter(FlowSubscriber<? super T> subscriber) {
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
            this.downstream.onSubscribe(this);
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final void request(long j) {
        }
    }
}
