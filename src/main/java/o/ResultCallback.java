package o;

/**
 * A callback that receives results.
 *
 * @param <S> The type of the result.
 */
public abstract class ResultCallback<S> {

    /**
     * Delivers a result.
     *
     * @param result The result object.
     */
    public abstract void onResult(S result);

    /**
     * Called on reset. Does nothing by default.
     */
    public void onReset() {}
}
