package o;

import io.reactivex.internal.disposables.DisposableHelper;

public final class WrappedMaybe<T> extends Maybe<T> {
    private SourceSubscriber<T> source;

    public WrappedMaybe(SourceSubscriber<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(DownstreamObserver<? super T> observer) {
        this.source.subscribe(new ObserverWrapper<>(observer));
    }

    /**
     * Passes events downstream while tracking upstream, so that disposal state stays correct after
     * a terminal event.
     */
    static final class ObserverWrapper<T> implements ResultObserver<T>, Disposable {
        private DownstreamObserver<? super T> downstream;
        private Disposable upstream;

        ObserverWrapper(DownstreamObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void dispose() {
            // dispose and isDisposed need onSubscribe to have set upstream first.
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onSubscribe(Disposable s) {
            // validate rejects a second subscription, so downstream sees onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T element) {
            // Upstream is marked disposed before the event goes downstream, so isDisposed already
            // returns true inside the downstream callback.
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onSuccess(element);
        }

        @Override
        public final void onError(Throwable t) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(t);
        }
    }
}
