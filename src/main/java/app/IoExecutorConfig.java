package app;

import androidx.camera.core.impl.Config;

import java.util.concurrent.Executor;

public interface IoExecutorConfig extends ReadableOptions {

    /**
     * Option holding the executor for IO work.
     */
    Config.Option<Executor> IO_EXECUTOR =
            new ConfigOption<>("camerax.core.io.ioExecutor", Executor.class, null);
}
