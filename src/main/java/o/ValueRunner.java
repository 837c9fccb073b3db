package o;

/**
 * Runs a callback and returns the value it produces.
 */
public interface ValueRunner {
  <T> T run(Callback<T> callback);

  /** Produces the value returned by {@link ValueRunner#run}. */
  interface Callback<T> {
    /**
     * The value returned here becomes the result of run.
     */
    T call();
  }
}
