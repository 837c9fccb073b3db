/*
 * Applies the content function to the item at the given list index.
 */
package o

class ListItemContentLambda(private val contentFunction: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
   override fun invoke(index: Int): Any? {
      return this.contentFunction.invoke(this.items.get(index))
   }
}
