package o

import kotlin.jvm.internal.Lambda

// Per-item lambda of a lazy list that yields null for every item.
object ItemsNullInvoker4 : Lambda<Any?>(1), Function1<Any?, Any?> {
  /**
   * Ignores the item and returns null, whatever item it is given.
   */
  override fun invoke(item: Any?): Any? = null
}
