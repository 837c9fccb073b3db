package o;

import java.util.Iterator;
import java.util.function.Predicate;
import java.util.NoSuchElementException;

/**
 * A lazy {@code Iterator} over the subset of elements in some source iterator that also
 * satisfy a given predicate.
 *
 * @param <T> the type of elements held by the iterator
 */
public final class FilteringIterator<T> implements Iterator<T> {
  private T nextValue;

  private boolean nextComputed;

  private boolean hasNextResult;

  private final Iterator<? extends T> source;
  private final Predicate<? super T> predicate;
  /**
   * Creates a filtering iterator over the given source iterator with the given element predicate.
   *
   * @param source The source iterator of elements
   * @param predicate The predicate the elements must satisfy
   */
  public FilteringIterator(Iterator<? extends T> source, Predicate<? super T> predicate) {
    this.source = source;
    this.predicate = predicate;
  }

  @Override
  public final boolean hasNext() {
    // The look-ahead is cached, so repeated hasNext() calls consume no further source elements.
    if (!nextComputed) {
      // loop until we've found a value that passes our criterion or there are no values left
      while (true) {
        // if we have remaining values...
        if (source.hasNext()) {
          T v = source.next();
          this.nextValue = v;
          if (predicate.test(v)) {
            this.hasNextResult = true;
          } else {
            // Non-matching elements are consumed from the source and dropped.
            continue; // ...and the next one didn't match our criterion, fetch again
          }
        } else {
          this.hasNextResult = false;
        }
        // the result stays valid until next() consumes it
        this.nextComputed = true;
        break;
      }
    }
    return this.hasNextResult;
  }

  @Override
  public final T next() {
    if (!nextComputed) {
      // Calling next() without a prior hasNext() still advances through the filter.
      this.hasNextResult = hasNext();
    }
    if (!this.hasNextResult) {
      throw new NoSuchElementException();
    }
    // Clearing the flag makes the following hasNext() fetch a fresh element from the source.
    nextComputed = false;
    return this.nextValue;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("remove not supported");
  }
}
