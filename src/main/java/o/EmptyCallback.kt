/*
 * A singleton ResultCallback whose onResult ignores both strings.
 */
package o

object EmptyCallback : ResultCallback {
    override fun onResult(first: String, second: String) {
        /* noop */
    }
}
