/*
 * Single-method callback that delivers two strings to its implementer in one call.
 */
package o

interface StringPairCallback {
    fun onPair(first: String, second: String)
}
