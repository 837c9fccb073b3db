/*
 * Abstract snap item record; toString calls the subclass's index, offset and size getters afresh
 * on each use.
 */
package o

abstract class SnapItemInfo {
   abstract fun index(): Int

   abstract fun size(): Int

   abstract fun offset(): Int

   override fun toString(): String {
      val index = index()
      val offset = offset()
      val size = size()
      return "SnapperLayoutItemInfo(index=$index, offset=$offset, size=$size)"
   }
}
