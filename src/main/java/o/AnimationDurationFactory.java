/*
 * Builds a new ContextComponent on each get call from a Context and a Config.Options, each taken
 * fresh from its provider.
 */
package o;

import android.content.Context;

public final class AnimationDurationFactory implements Injection.Factory<ContextComponent> {
    private final ValueProvider<Context> contextProvider;

    private final ValueProvider<Config.Options> configProvider;

    @Override
    public final ContextComponent get() {
        // The providers are read in argument order, context first and then options.
        return new ContextComponent(
                this.contextProvider.get(),
                this.configProvider.get());
    }

    public AnimationDurationFactory(ValueProvider<Context> contextProvider, ValueProvider<Config.Options> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }
}
