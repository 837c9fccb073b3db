/*
 * A single-element container that can be read, tested, cleared and set.
 */
package o;

public interface Holder<E> {

  E get() throws Exception;

  boolean isEmpty();

  void clear();

  boolean set(E next);
}
