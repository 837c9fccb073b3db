/*
 * Adapts a single source into a Maybe: each subscription subscribes the source with a wrapper that
 * passes onSubscribe, success and error on to the Maybe observer. The wrapper is also the
 * observer's disposable and delegates to the upstream one. Completion without a value is never
 * signalled here.
 */
package o;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class WrappedMaybe<T> extends Maybe<T> {
    private SingleSource<T> source;

    public WrappedMaybe(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new ObserverWrapper<>(observer));
    }

    static final class ObserverWrapper<T> implements SingleObserver<T>, Disposable {
        private MaybeObserver<? super T> downstream;
        private Disposable upstream;

        ObserverWrapper(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onSubscribe(Disposable s) {
            // Validation refuses a second upstream once one is set, so the downstream receives
            // onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T element) {
            // Upstream is marked disposed before the signal, so isDisposed reports true once a
            // terminal event has been delivered.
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
