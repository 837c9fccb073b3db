/*
 * Creates a Flowable that emits no items. On each subscription it calls the supplier and signals
 * the returned Throwable through an empty subscription. If the supplier returns null, a
 * NullPointerException is signalled instead. An exception thrown by the supplier becomes the
 * error, unless RxJava treats it as fatal and rethrows it.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;

import java.util.concurrent.Callable;

public final class ErrorSupplierFlowable<T> extends Flowable<T> {
    private Callable<? extends Throwable> throwableSupplier;

    public ErrorSupplierFlowable(Callable<? extends Throwable> callable) {
        this.throwableSupplier = callable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        Throwable th;
        try {
            th = ObjectHelper.requireNonNull(this.throwableSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable th2) {
            th = th2;
            Exceptions.throwIfFatal(th);
        }
        EmptySubscription.error(th, subscriber);
    }
}
