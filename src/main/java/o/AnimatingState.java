/*
 * Mutable holder for one flag saying whether animation is running.
 */
package o;

public final class AnimatingState {
  public boolean animating;
}
