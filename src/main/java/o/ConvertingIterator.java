/*
 * Iterator adapter that passes hasNext and remove straight to a wrapped iterator and maps each
 * element from next through the subclass's convert.
 */
package o;

import java.util.Iterator;

public abstract class ConvertingIterator<F, T> implements Iterator<T> {
  private Iterator<? extends F> delegate;
  
  public ConvertingIterator(Iterator<? extends F> iterator) {
    this.delegate = iterator;
  }
  
  protected abstract T convert(F from);
  
  public final boolean hasNext() {
    return this.delegate.hasNext();
  }
  
  public final T next() {
    return convert(this.delegate.next());
  }
  
  public final void remove() {
    this.delegate.remove();
  }
}
