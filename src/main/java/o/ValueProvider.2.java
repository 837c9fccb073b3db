package o;

public interface ValueProvider {
    // Evaluated once when the interface is initialized.
    public static final boolean initialized = initialize();

    /**
     * Loads ValueStream as a side effect when the interface initializes; always returns true.
     */
    static boolean initialize() {
        ValueStream.just(Double.valueOf(1.0d));
        return true;
    }

    ValueStream<Double> observeValue();
}
