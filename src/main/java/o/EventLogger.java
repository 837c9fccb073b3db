package o;

import android.os.Bundle;

/**
 * Receives named app events, each with a bundle of parameters.
 */
public interface EventLogger {
  /**
   * Logs an app event.
   */
  void logEvent(String name, Bundle params);
}
