/*
 * Turns a list index into a key by applying the key function to that item.
 */
package o

class ListItemKeyLambda(private val keyFunction: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
   override fun invoke(index: Int): Any? {
      return this.keyFunction.invoke(this.items.get(index))
   }
}
