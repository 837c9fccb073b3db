/*
 * Builds a SpanCount on demand from five injected providers. Each get() call reads every provider
 * once and passes the five results straight into the SpanCount constructor, so nothing is resolved
 * until a SpanCount is requested.
 */
package o;

public final class SpanCountProducer implements Producers.Producer<SpanCount> {
    private final Provider<PrefetchPositions> positionsProvider;

    /**
     * Shares its type with positionsProvider, so only constructor argument order tells the two
     * apart.
     */
    private final Provider<PrefetchPositions> secondPositionsProvider;

    private final Provider<Threshold> thresholdProvider;

    private final Provider<Parcelizers.Parcelizer> parcelizerProvider;

    private final Provider<ActionEventListener> listenerProvider;

    public SpanCountProducer(Provider<PrefetchPositions> positionsProvider,
    Provider<PrefetchPositions> secondPositionsProvider,
    Provider<Threshold> thresholdProvider,
    Provider<Parcelizers.Parcelizer> parcelizerProvider, Provider<ActionEventListener> listenerProvider) {
        this.positionsProvider = positionsProvider;
        this.secondPositionsProvider = secondPositionsProvider;
        this.thresholdProvider = thresholdProvider;
        this.parcelizerProvider = parcelizerProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object get() {
        // The argument order must match SpanCount's constructor; swapping the two
        // PrefetchPositions values would still compile.
        return new SpanCount(this.positionsProvider.get(), this.secondPositionsProvider.get(), this.thresholdProvider.get(), this.parcelizerProvider.get(), this.listenerProvider.get());
    }
}
