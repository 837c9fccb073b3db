/*
 * Base type whose subclasses expose the error behind a failure.
 */
package o;

public abstract class FailureInfo {
  public abstract Throwable getError();
}
