/*
 * Copies each value a ValueSource reports into the held ValueHolder.
 */
package o

internal class ResolverValueListener(private val resolver: ValueHolder) : ValueSource.OnValueSetListener {

    override fun onValueSet(source: ValueSource, newValue: Int) {
        resolver.setValue(newValue)
    }
}
