/*
 * Builds a ResourceEvent$Redirect.Worker by pulling an executor, a FlagSet, drag directions, swipe
 * directions and a vertical scroll policy from five dependency sources. The sources are kept from
 * construction and queried again on every get call, so each new worker receives whatever values
 * the sources supply at that moment.
 */
package o;

import java.util.concurrent.Executor;

public final class RedirectWorkerFactory implements Bindings.InstanceFactory<ResourceEvent$Redirect.Worker> {
    private final DependencySource<Executor> executorProvider;
    private final DependencySource<FlagSet> flagProvider;
    private final DependencySource<DragDirections> dirsProvider;
    private final DependencySource<SwipeDirections> swipeDirsProvider;
    private final DependencySource<VerticalScrollPolicy> verticalProvider;

    public RedirectWorkerFactory(DependencySource<Executor> executorProvider,
                                 DependencySource<FlagSet> flagProvider,
                                 DependencySource<DragDirections> dirsProvider,
                                 DependencySource<SwipeDirections> swipeDirsProvider,
                                 DependencySource<VerticalScrollPolicy> verticalProvider) {
        this.executorProvider = executorProvider;
        this.flagProvider = flagProvider;
        this.dirsProvider = dirsProvider;
        this.swipeDirsProvider = swipeDirsProvider;
        this.verticalProvider = verticalProvider;
    }

    @Override
    public final Object get() {
        // Each value is fetched in the order of the worker constructor's parameters, and get
        // returns a new worker on every call.
        return new ResourceEvent$Redirect.Worker(executorProvider.get(),
                flagProvider.get(),
                dirsProvider.get(),
                swipeDirsProvider.get(),
                verticalProvider.get());
    }
}
