/*
 * On dispose, detaches the host by clearing its controller, then its listener.
 */
package o

class ControllerDisposer(
    private val press: ControllerHost
) : DisposeCallback {
    override fun dispose() {
        press.setController(null)
        press.setListener(null)
    }
}
