/*
 * Callback taking a string and any value that ignores both and returns Unit.
 */
package common

object NoOpStringCallback : Function2<String, Any?, Unit> {
    override fun invoke(p1: String, p2: Any?) {
    }
}
