/*
 * Emits true to a single observer when every item from an ObservableSource passes the predicate,
 * and false at the first item that fails it. subscribeActual wraps the downstream in an
 * AllObserver and subscribes that to the source. The observer keeps a done flag so only one
 * terminal signal reaches downstream, and it disposes upstream once the answer is known or the
 * predicate throws. fuseToObservable gives the same check in Observable form.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class AllSingle<T> extends io.reactivex.Single<Boolean> implements io.reactivex.internal.fuseable.FuseToObservable<Boolean> {
    private io.reactivex.ObservableSource<T> source;
    private io.reactivex.functions.Predicate<? super T> predicate;

    public AllSingle(io.reactivex.ObservableSource<T> source, io.reactivex.functions.Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(io.reactivex.SingleObserver<? super Boolean> observer) {
        this.source.subscribe(new AllObserver<>(observer, this.predicate));
    }

    @Override
    public final Observable<Boolean> fuseToObservable() {
        // The Observable form builds a separate io.reactivex.internal.operators.observable.ObservableAll on the same source and predicate.
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.observable.ObservableAll<>(this.source, this.predicate));
    }

    static final class AllObserver<T> implements io.reactivex.Observer<T>, Disposable {
        private Disposable upstream;
        private boolean done;
        private io.reactivex.SingleObserver<? super Boolean> downstream;
        private io.reactivex.functions.Predicate<? super T> predicate;

        AllObserver(io.reactivex.SingleObserver<? super Boolean> downstream, io.reactivex.functions.Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate accepts only the first Disposable. The observer passes itself downstream,
            // so disposing the Single disposes the source.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // After a false result or an error, done is true and later items are ignored. For
            // example, with items 2, 4, 5 and an "is even" predicate, 5 gives false and the
            // following completion is dropped.
            if (!this.done) {
                boolean passed;
                try {
                    passed = this.predicate.test(t);
                } catch (Throwable th) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(th);
                    // Upstream is disposed first so the source stops emitting. onError still
                    // forwards the error, because done is false here.
                    this.upstream.dispose();
                    onError(th);
                    return;
                }
                if (!passed) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onSuccess(Boolean.FALSE);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            // An error that arrives after the result goes to the global plugin handler, because a
            // Single can terminate only once.
            if (this.done) {
                io.reactivex.plugins.RxJavaPlugins.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            if (!this.done) {
                this.done = true;
                // An empty source completes with no items, so the answer is true.
                this.downstream.onSuccess(Boolean.TRUE);
            }
        }

        @Override
        public final void dispose() {
            // dispose and isDisposed delegate to upstream, so both assume onSubscribe has already
            // set it.
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
