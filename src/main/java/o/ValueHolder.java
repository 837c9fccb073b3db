package o;

/**
 * A {@link Holder} whose {@code get()} throws no checked exception.
 *
 * @param <E> Type of the object to hold
 */
public interface ValueHolder<E> extends Holder<E> {

  /**
   * Dropping the checked exception lets callers skip a try block.
   */
  @Override
  E get();
}
