package app;

import androidx.camera.core.impl.Config;

/**
 * Option keys for a target's name and class, read through ReadableOptions.
 */
public interface TargetConfig<T> extends ReadableOptions {
    public static final Config.Option<String> TARGET_NAME = new ConfigOption<>("camerax.core.target.name", String.class, null);
    public static final Config.Option<Class<?>> TARGET_CLASS = new ConfigOption<>("camerax.core.target.class", Class.class, null);

    String getTargetName(String str);
}
