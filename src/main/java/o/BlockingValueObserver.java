/*
 * Blocks a caller until the stream terminates, then returns a captured value or rethrows a
 * captured error. The class is abstract and leaves onNext and onError to subclasses, which fill
 * value and error. The latch starts at one, and onComplete releases it. Calling dispose before
 * onSubscribe is allowed: the upstream is cancelled as soon as it arrives.
 */
package o;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public abstract class BlockingValueObserver<T>
extends CountDownLatch
implements Observer<T>,
Disposable {
    T value;
    Throwable error;
    /**
     * Volatile so that a dispose on one thread is seen by onSubscribe on another.
     */
    private volatile boolean disposed;
    Disposable upstream;

    public BlockingValueObserver() {
        super(1);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.upstream = disposable;
        if (this.disposed) {
            disposable.dispose();
        }
    }

    @Override
    public final void onComplete() {
        this.countDown();
    }

    @Override
    public final void dispose() {
        this.disposed = true;
        Disposable disposable = this.upstream;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }

    /** Waits for the terminal event, then returns the value or rethrows the error. */
    public final T blockingGet() {
        // A count of zero means termination already happened, so the wait is skipped.
        if (this.getCount() != 0L) {
            try {
                // Throws instead of waiting when called on a thread RxJava treats as non-blocking.
                BlockingHelper.verifyNonBlocking();
                this.await();
            }
            catch (InterruptedException interruptedException) {
                // An interrupt cancels the upstream before the exception is propagated.
                this.dispose();
                throw ExceptionHelper.wrapOrThrow(interruptedException);
            }
        }
        Throwable throwable = this.error;
        if (throwable != null) {
            throw ExceptionHelper.wrapOrThrow(throwable);
        }
        return this.value;
    }
}
