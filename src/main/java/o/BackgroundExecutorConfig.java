package o;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

import java.util.concurrent.Executor;

/**
 * Configuration to add a {@link Executor} to execute heavy operations in background
 */
public interface BackgroundExecutorConfig extends ReadableConfig {

  /**
   * Option Id: camerax.core.thread.backgroundExecutor
   */
  Config.Option<Executor> BACKGROUND_EXECUTOR =
      Config.Option.create("camerax.core.thread.backgroundExecutor", Executor.class, null);
}
