/*
 * Holds one key handler, fetched once from KeyHandlerFactory when the object initializes, and
 * returns it.
 */
package o

object ExitKeyHandlerHolder {

    private val handler: KeyEventHandler = KeyHandlerFactory.handler()

    fun handler(): KeyEventHandler = handler
}
