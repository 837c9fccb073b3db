/*
 * Builds an ExtraData.Component from seven injected providers. Each get call reads every provider
 * again in a fixed order and passes the values straight to a new component. No instance is cached,
 * so each call may see different provider values.
 */
package app;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ExtraDataFactory implements Providers.Factory<ExtraData.Component> {
    private final ValueProvider<Flag> flagProvider;
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<SwipeDirs> swipeDirsProvider;
    private final ValueProvider<PrefetchPositions> channelProvider;
    private final ValueProvider<VerticalScroll> verticallyProvider;
    private final ValueProvider<DragDirs> dragDirsProvider;
    private final ValueProvider<Executor> executorProvider;

    /**
     * Parameter order differs from the field declaration order. It matches the order of the
     * component's constructor, which get follows.
     */
    public ExtraDataFactory(ValueProvider<Context> contextProvider, ValueProvider<Flag> flagProvider, ValueProvider<SwipeDirs> swipeDirsProvider, ValueProvider<DragDirs> dragDirsProvider, ValueProvider<Executor> executorProvider, ValueProvider<VerticalScroll> verticallyProvider, ValueProvider<PrefetchPositions> channelProvider) {
        this.contextProvider = contextProvider;
        this.flagProvider = flagProvider;
        this.swipeDirsProvider = swipeDirsProvider;
        this.dragDirsProvider = dragDirsProvider;
        this.executorProvider = executorProvider;
        this.verticallyProvider = verticallyProvider;
        this.channelProvider = channelProvider;
    }

    @Override
    public final ExtraData.Component get() {
        // A provider that throws ends the call before later providers are read and before any
        // component is built.
        Context context = contextProvider.get();
        Flag flag = flagProvider.get();
        SwipeDirs swipeDirs = swipeDirsProvider.get();
        DragDirs dragDirs = dragDirsProvider.get();
        Executor executor = executorProvider.get();
        VerticalScroll vertically = verticallyProvider.get();
        PrefetchPositions channel = channelProvider.get();
        // Arguments follow the constructor order: context, flag, swipe, drag, executor, vertical
        // scroll, prefetch positions.
        return new ExtraData.Component(context, flag, swipeDirs, dragDirs, executor, vertically, channel);
    }
}
