/*
 * Observable operator that forwards at most the first count items from its source, then completes
 * downstream and disposes upstream. Each subscription gets its own SkipObserver with its own
 * countdown, so the operator can be subscribed more than once. A count of zero completes
 * downstream at once and forwards no items. After completion or an error, the done flag drops
 * further items, and later errors go to ErrorReporter instead of downstream.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class SkipOperator<T> extends AbstractObservable<T, T> {
    private long skip;

    public SkipOperator(ObservableSource<T> observableSource, long j) {
        super(observableSource);
        this.skip = j;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new SkipObserver<>(observer, this.skip));
    }

    static final class SkipObserver<T> implements Observer<T>, Disposable {
        private boolean done;
        private Disposable upstream;
        private Observer<? super T> downstream;
        /**
         * Number of items still allowed through; it drops by one on each onNext while the observer
         * is not done.
         */
        private long remaining;

        SkipObserver(Observer<? super T> observer, long j) {
            this.downstream = observer;
            this.remaining = j;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate refuses a second upstream once one is already set.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // With nothing to forward, upstream is disposed and EmptyDisposable.complete gives
                // downstream an onSubscribe followed by onComplete.
                if (this.remaining == 0) {
                    this.done = true;
                    disposable.dispose();
                    EmptyDisposable.complete(this.downstream);
                    return;
                }
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                // Trace with a count of 2: the first item sees j=2 and leaves 1, then is
                // forwarded. The second sees j=1 and leaves 0, is forwarded and triggers
                // completion. A third item is then dropped by the done flag.
                long j = this.remaining;
                this.remaining = j - 1;
                if (j > 0) {
                    // Completes right after the last allowed item has been passed on.
                    boolean last = this.remaining == 0;
                    this.downstream.onNext(t);
                    if (last) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            // Downstream has already ended, so a late error is reported elsewhere instead of being
            // delivered twice.
            if (this.done) {
                ErrorReporter.report(th);
                return;
            }
            this.done = true;
            this.upstream.dispose();
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // The done guard keeps the completion triggered after the last item and a later
            // upstream completion from both reaching downstream.
            if (!this.done) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onComplete();
            }
        }

        @Override
        public final void dispose() {
            // Disposing only forwards to upstream; it does not set done.
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
