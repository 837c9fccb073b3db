/*
 * Declares config options for a target's name and class, both with null defaults, and a name
 * getter that takes a valueIfMissing argument.
 */
package app;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

public interface TargetConfig<T> extends ReadableConfig {
    public static final Config.Option<String> TARGET_NAME = Config.Option.create("camerax.core.target.name", String.class, null);
    public static final Config.Option<Class<?>> TARGET_CLASS = Config.Option.create("camerax.core.target.class", Class.class, null);

    String getTargetName(String valueIfMissing);
}
