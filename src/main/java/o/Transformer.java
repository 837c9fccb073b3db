package o;

/**
 * An interface that transforms one type of input into a different type of output
 * @param <I> type of the input
 * @param <O> type of the output
 */
public interface Transformer<I, O> {

    /**
     * Produces one output of type O for each input.
     */
    O transform(I input);

}
