package o;

import java.util.concurrent.Callable;

/**
 * A callable task which returns the result.
 */
public interface ResultCallable<T> extends Callable<T> {

    /**
     * Computes the result.
     */
    @Override
    T call();

}
