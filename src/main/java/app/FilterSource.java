/*
 * Wraps a single-value source so that a success value is tested by a predicate before it reaches
 * the observer. FilterObserver sits between source and observer and hands itself downstream as the
 * disposable. Errors and completion pass through unchanged.
 */
package app;

import io.reactivex.internal.disposables.DisposableHelper;

// Passes a success value on only when the predicate accepts it, otherwise completes empty.
public final class FilterSource<T> extends UpstreamSource<T, T> {
    private ValuePredicate<? super T> predicate;

    public FilterSource(ValueSource<T> source, ValuePredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(ValueObserver<? super T> observer) {
        this.source.subscribe(new FilterObserver(observer, this.predicate));
    }

    static final class FilterObserver<T> implements ValueObserver<T>, Disposable {
        private ValueObserver<? super T> downstream;
        private ValuePredicate<? super T> predicate;
        private Disposable upstream;

        FilterObserver(ValueObserver<? super T> downstream, ValuePredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        public final void dispose() {
            Disposable disposable = this.upstream;
            // upstream is set to DISPOSED before the real disposal, so isDisposed, which asks
            // upstream, reports true afterwards.
            this.upstream = DisposableHelper.DISPOSED;
            disposable.dispose();
        }

        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second onSubscribe, so downstream is told of the subscription
            // only once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        public final void onSuccess(T t) {
            boolean test;
            try {
                // A non-fatal exception from the predicate becomes downstream's error; fatal ones
                // are rethrown by throwIfFatal.
                test = this.predicate.test(t);
            } catch (Throwable e) {
                RxHelpers.throwIfFatal(e);
                this.downstream.onError(e);
                return;
            }
            if (test) {
                this.downstream.onSuccess(t);
            } else {
                // A rejected value turns into completion, so downstream still gets exactly one
                // terminal signal.
                this.downstream.onComplete();
            }
        }

        public final void onError(Throwable e) {
            this.downstream.onError(e);
        }

        public final void onComplete() {
            this.downstream.onComplete();
        }
    }
}
