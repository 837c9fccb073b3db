/*
 * A shared no-op callback; invoking it does nothing and returns Unit.
 */
package o

object EmptyLambda : () -> Unit {
    override fun invoke() {
    }
}
