/*
 * A single load step that returns a Boolean and may throw.
 */
package o

interface WebViewRequest {
    @Throws(Exception::class)
    fun load(): Boolean
}
