package o;

import java.util.Map;

/**
 * Logs a whole map of parameters at once, with an info object.
 */
public interface ParameterLogger {
  /**
   * Logs to one or more app parameters.
   */
  void log(Map<String, ?> parameters, CheckBoxPreference info);
}
