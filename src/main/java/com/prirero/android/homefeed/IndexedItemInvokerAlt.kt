package com.prirero.android.homefeed

/**
 * Applies [transform] to the item of [items] at the given index.
 */
class IndexedItemInvokerAlt(
  private val transform: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * An index outside 0 until items.size throws IndexOutOfBoundsException; null items are passed to
   * transform as they are.
   */
  override fun invoke(index: Int): Any? = transform(items[index])
}
