/*
 * Supplies a value of type R through a single method that takes no arguments.
 */
package o;

public interface ResultProvider<T, R> {
  R getResult();
}
