/*
 * Equivalence policy under which no two values match; dismissal clears the scope.
 */
package o

internal object NeverEqualPolicy : DismissCallback {
    override fun onDismiss(scope: DismissCallback.Scope) {
        scope.clear()
    }

    override fun areEquivalent(a: Any?, b: Any?): Boolean = false
}
