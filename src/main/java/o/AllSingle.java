package o;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Emits TRUE if every value passes the predicate, FALSE at the first that fails; an empty source
 * yields TRUE.
 */
public final class AllSingle<T> extends BaseSingle<Boolean> implements ObservableConvertible<Boolean> {
    private ValueSource<T> source;
    private VitalReader<? super T> predicate;

    public AllSingle(ValueSource<T> source, VitalReader<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(VitalFrameCallback<? super Boolean> observer) {
        this.source.subscribe(new AllObserver<>(observer, this.predicate));
    }

    @Override
    public final Observable<Boolean> toObservable() {
        // The Observable form builds a separate AllObservable on the same source and predicate.
        return RxHooks.onAssembly(new AllObservable<>(this.source, this.predicate));
    }

    static final class AllObserver<T> implements ValueObserver<T>, Disposable {
        private Disposable upstream;
        private boolean done;
        private VitalFrameCallback<? super Boolean> downstream;
        private VitalReader<? super T> predicate;

        AllObserver(VitalFrameCallback<? super Boolean> downstream, VitalReader<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // A second subscription is refused; only the first upstream is kept.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // Values after a result or error are ignored.
            if (!this.done) {
                boolean passed;
                try {
                    passed = this.predicate.test(t);
                } catch (Throwable th) {
                    // Fatal errors are rethrown; others stop upstream and become the single error
                    // signal.
                    AudioAttributesImplBaseParcelizer.throwIfFatal(th);
                    this.upstream.dispose();
                    onError(th);
                    return;
                }
                // The first failing value settles the answer, so upstream is disposed and no
                // further values are tested.
                if (!passed) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onSuccess(Boolean.FALSE);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            // After a result, a late error goes to the global hook instead of a second terminal
            // signal.
            if (this.done) {
                RxHooks.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // Completing with no failed value means all passed.
            if (!this.done) {
                this.done = true;
                this.downstream.onSuccess(Boolean.TRUE);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
