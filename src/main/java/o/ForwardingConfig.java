/*
 * Wraps a Config and answers each Config query by passing it unchanged to the instance returned by
 * getConfig, which is the one given to the constructor. Every query method is final, so a subclass
 * can add behaviour but cannot change how queries are forwarded. The nested factory builds one
 * options bundle and hands it back from create.
 */
package o;

import androidx.camera.core.impl.Config;

import java.util.Set;

/** A {@link Config} whose operations are implemented by its delegated {@link Config}. */
public class ForwardingConfig implements ConfigSource {

    public static final class ConfigFactory
            implements Factory<ForwardingConfig> {

        /**
         * The bundle is created once for each factory.
         */
        public final OptionsBundle options = OptionsBundle.create();

        /**
         * Returns the same bundle on every call, so all callers share and change one set of
         * options.
         */
        @Override
        public final Options create() {
            return options;
        }
    }

    public final Config config;

    public ForwardingConfig(final Config config) {
        this.config = config;
    }

    @Override
    public final Config getConfig() {
        return config;
    }

    @Override
    public final boolean containsOption(final Config.Option<?> id) {
        return getConfig().containsOption(id);
    }

    @Override
    public final void findOptions(
            final String idStarts,
            final Config.OptionMatcher callback) {
        getConfig().findOptions(idStarts, callback);
    }

    @Override
    public final Config.OptionPriority getOptionPriority(final Config.Option<?> id) {
        return getConfig().getOptionPriority(id);
    }

    @Override
    public final Set<Config.OptionPriority> getPriorities(
            final Config.Option<?> id) {
        return getConfig().getPriorities(id);
    }

    @Override
    public final Set<Config.Option<?>> listOptions() {
        return getConfig().listOptions();
    }

    @Override
    public final <ValueT> ValueT retrieveOption(final Config.Option<ValueT> id) {
        return getConfig().retrieveOption(id);
    }

    @Override
    public final <ValueT> ValueT retrieveOption(
            final Config.Option<ValueT> id,
            final ValueT valueIfMissing) {
        return getConfig().retrieveOption(id, valueIfMissing);
    }

    @Override
    public final <ValueT> ValueT retrieveOptionWithPriority(
            final Config.Option<ValueT> id,
            final Config.OptionPriority priority) {
        return getConfig().retrieveOptionWithPriority(id, priority);
    }
}
