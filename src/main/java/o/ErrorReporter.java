package o;

import com.datadog.android.rum.GlobalRumMonitor;
import com.datadog.android.rum.RumErrorSource;

import java.util.Collections;

/**
 * Callback that receives a single error message as a string. The static methods are the app's one
 * error reporter: they log the failure and hand it to the RUM monitor.
 */
public interface ErrorReporter {
  void reportError(String message);

  static void report(Throwable throwable) {
    report(throwable, null);
  }

  static void report(Throwable throwable, String message) {
    String text = message != null ? message : String.valueOf(throwable);
    VitalLogger.error("ErrorReporter", text, throwable);
    GlobalRumMonitor.get().addError(text, RumErrorSource.SOURCE, throwable, Collections.emptyMap());
  }
}
