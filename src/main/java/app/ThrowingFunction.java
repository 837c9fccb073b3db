package app;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A function that may throw a checked exception and returns a PendingResult.
 */
@FunctionalInterface
public interface ThrowingFunction<I, O> {
    /**
     * Applies this function to the given argument.
     *
     * @param t the input argument
     * @return the function result
     */
    ListenableFuture<O> apply(I t) throws Exception;
}
