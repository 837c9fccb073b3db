package o;

/**
 * Callback that receives a single error message as a string.
 */
public interface ErrorReporter {
  void reportError(String message);
}
