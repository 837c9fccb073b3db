package o

/**
 * Interface for all list adapters.
 *
 * @param T The type handled by this adapter.
 * @param V The output model from running the value through the adapter.
 */
fun interface ListAdapter<out T, out V> {

  fun adapt(value: @UnsafeVariance T, elevation: ColumnCount): V
}
