/*
 * Contract for something that can be disposed and asked whether it already was.
 */
package o

internal interface Disposable {
    fun isDisposed(): Boolean
    fun dispose()
}
