/*
 * Keeps at most capacity entries in insertion order, dropping the oldest before each append; items
 * hands out the live deque itself rather than a copy.
 */
package o

import java.util.ArrayDeque

internal class BoundedQueue<T : Any>(
    private val capacity: Int,
) : WidgetRunType<T> {

  // The initial allocation is capped at 10 entries
  private val entries: ArrayDeque<ViewportEntry<T>> = ArrayDeque<ViewportEntry<T>>(capacity.coerceAtMost(10))

  override val items: Collection<ViewportEntry<T>>
    get() = entries

  override fun add(entry: ViewportEntry<T>) {
    // With capacity 3 and three entries held, adding one more polls the oldest first.
    while (entries.size >= capacity) {
      entries.pollFirst()
    }
    entries.offerLast(entry)
  }

  override val isEmpty: Boolean
    get() = items.isEmpty()

}
