/*
 * Builds a fresh InvisibleChild on each get() call by taking one value from each of its four
 * providers, in the constructor's order. The two PrefetchPositions providers stay separate, so
 * each value goes to its own argument slot.
 */
package o;

public final class InvisibleChildFactory implements Providers.Factory<InvisibleChild> {
    private final Provider<PrefetchPositions> positionsProvider;
    private final Provider<PrefetchPositions> otherPositionsProvider;
    private final Provider<ScrollOffset> scrollProvider;
    private final Provider<HorizontalScroll> horizontalScrollProvider;

    @Override
    public final Object get() {
        // Providers are queried here rather than at construction, so each InvisibleChild receives
        // what the providers return at call time.
        return new InvisibleChild(this.positionsProvider.get(), this.otherPositionsProvider.get(), this.scrollProvider.get(), this.horizontalScrollProvider.get());
    }

    public InvisibleChildFactory(Provider<PrefetchPositions> positionsProvider, Provider<PrefetchPositions> otherPositionsProvider, Provider<ScrollOffset> scrollProvider, Provider<HorizontalScroll> horizontalScrollProvider) {
        this.positionsProvider = positionsProvider;
        this.otherPositionsProvider = otherPositionsProvider;
        this.scrollProvider = scrollProvider;
        this.horizontalScrollProvider = horizontalScrollProvider;
    }
}
