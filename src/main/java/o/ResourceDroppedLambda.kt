/*
 * Supplies the current DroppedItemsSource.dropped value, read anew on each call.
 */
package o

internal object ResourceDroppedLambda : () -> Any? {

  override fun invoke(): Any? = DroppedItemsSource.dropped
}
