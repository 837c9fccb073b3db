/*
 * Key function that ignores its item and always returns null.
 */
package o

object NullItemKeyLambda : (Any?) -> Any? {
   override fun invoke(it: Any?): Any? {
      return null
   }
}
