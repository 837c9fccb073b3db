package o;

import androidx.camera.core.impl.Config;

import java.util.concurrent.Executor;

/**
 * Configuration to add a {@link Executor} to execute heavy operations in background
 */
public interface BackgroundExecutorConfig extends ReadableOptions {

  /**
   * Option Id: camerax.core.thread.backgroundExecutor
   */
  Config.Option<Executor> BACKGROUND_EXECUTOR =
      new ConfigOptionImpl<>("camerax.core.thread.backgroundExecutor", Executor.class, null);
}
