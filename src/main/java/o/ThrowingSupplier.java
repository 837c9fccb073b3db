package o;

/**
 * A clone of {@link java.util.function.Supplier} that allows exceptions to be thrown.
 */
public interface ThrowingSupplier<T1, T2, T3, T4, T5, T6, T7, R> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    R get() throws Exception;
}
