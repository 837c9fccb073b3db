/*
 * Click handler that ignores its arguments; ListHeaderTask uses it when bit 2 of defaults is set.
 */
package common

object NoOpHeaderClick : Function2<String, Any?, Unit> {
    override fun invoke(p1: String, p2: Any?) {
    }
}
