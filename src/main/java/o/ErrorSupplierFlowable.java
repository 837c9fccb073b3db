package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

public final class ErrorSupplierFlowable<T> extends BaseFlowable<T> {
    private Callable<? extends Throwable> throwableSupplier;

    public ErrorSupplierFlowable(Callable<? extends Throwable> callable) {
        this.throwableSupplier = callable;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        Throwable th;
        try {
            // The supplier runs again for every subscription.
            th = NullChecks.requireNonNull(this.throwableSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable th2) {
            // An exception thrown by the supplier is signalled to the subscriber in place of a
            // supplied Throwable, once FatalErrors.throwIfFatal has seen it.
            th = th2;
            FatalErrors.throwIfFatal(th);
        }
        EmptySubscription.IconCompatParcelizer(th, subscriber);
    }
}
