package o

import kotlin.jvm.internal.Lambda

// Applies the given function to the list item at the requested index.
class ItemsMapper10<T>(
  private val function: Function1<T, Any?>,
  private val list: MutableList<T>
) : Lambda<Any?>(1), Function1<Int, Any?> {
  /**
   * Throws IndexOutOfBoundsException when index is outside the list's bounds.
   */
  override fun invoke(index: Int): Any? = function(list[index])
}
