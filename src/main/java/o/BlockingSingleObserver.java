/*
 * Turns a Single, Maybe or Completable signal into a blocking call. The observer is a latch with a
 * count of one, and each of onSuccess, onError and onComplete counts it down. blockingGet waits on
 * the latch, then rethrows any stored error or returns the stored value, which is null after
 * onComplete. If the waiting thread is interrupted, blockingGet sets the disposed flag and
 * disposes the upstream, and onSubscribe disposes any subscription that arrives after that.
 */
package o;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver<T> extends CountDownLatch implements SingleObserver<T>,
        CompletableObserver, MaybeObserver<T> {
    public BlockingSingleObserver() {
        super(1);
    }

    private Disposable disposable;

    private T value;

    private Throwable error;

    private volatile boolean disposed;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        countDown();
    }

    @Override
    public void onError(Throwable e) {
        this.error = e;
        countDown();
    }

    @Override
    public void onComplete() {
        countDown();
    }

    public T blockingGet() {
        // A zero count means a terminal signal already arrived, so the helper check and the wait
        // are skipped.
        if (getCount() != 0L) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException e) {
                // The flag is set before the disposable is read, so an onSubscribe that runs later
                // still sees it and disposes itself.
                disposed = true;
                Disposable d = disposable;
                if (d != null) {
                    d.dispose();
                }
                throw ExceptionHelper.wrapOrThrow(e);
            }
        }
        Throwable e = error;
        if (e != null) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        return value;
    }
}
