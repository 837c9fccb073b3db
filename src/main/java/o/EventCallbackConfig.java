package o;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.Config;

/**
 * Configuration holding a {@link androidx.camera.core.UseCase.EventCallback}.
 */
public interface EventCallbackConfig extends ReadableOptions {

  /**
   * Option Id: camerax.core.useCaseEventCallback
   */
  Config.Option<UseCase.EventCallback> USE_CASE_EVENT_CALLBACK =
      new ConfigOptionImpl<>("camerax.core.useCaseEventCallback", UseCase.EventCallback.class, null);

  /**
   * Returns the configured event callback, given the fallback value.
   */
  UseCase.EventCallback transformCallback(UseCase.EventCallback eventCallback);
}
