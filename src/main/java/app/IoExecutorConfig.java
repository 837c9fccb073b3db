/*
 * Declares the option under which a camera config stores its I/O executor, with no default value.
 */
package app;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

import java.util.concurrent.Executor;

public interface IoExecutorConfig extends ReadableConfig {

    Config.Option<Executor> IO_EXECUTOR =
            Config.Option.create("camerax.core.io.ioExecutor", Executor.class, null);
}
