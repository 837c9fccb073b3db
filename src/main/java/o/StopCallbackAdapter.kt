/*
 * Relays a stop callback to the target reached through the owner reference.
 */
package o

internal class StopCallbackAdapter(private val ownerRef: OwnerRef) : CallbackHost.Callback.Listener {

    override fun onStop() {
        ownerRef.owner.target.stop()
    }
}
