/*
 * Builds a ContextService.Default from a context and two service dependencies, each taken from its
 * own provider. The providers are stored at construction but only read when get is called, so
 * whatever they hold at that moment is used.
 */
package app;

import android.content.Context;

public final class ContextServiceFactory implements Dependencies.Factory<ContextService.Default> {
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<ServiceDependency> primaryProvider;
    private final ValueProvider<ServiceDependency> secondaryProvider;

    public ContextServiceFactory(ValueProvider<Context> contextProvider, ValueProvider<ServiceDependency> primaryProvider, ValueProvider<ServiceDependency> secondaryProvider) {
        this.contextProvider = contextProvider;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    /**
     * A fresh instance is built on every call and nothing is cached, so repeated calls query all
     * three providers again.
     */
    @Override // app.ValueProvider
    public final Object get() {
        ContextService.Default instance;
        instance = new ContextService.Default(this.contextProvider.get(), this.primaryProvider.get(), this.secondaryProvider.get());
        return instance;
    }
}
