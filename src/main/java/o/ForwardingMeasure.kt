/*
 * Implements Sessions.ViewRemover by forwarding each remove call to receiver. The receiver is set
 * by field or by constructor, and remove throws NullPointerException while it is null.
 */
package o

import android.hardware.camera2.CameraDevice

class ForwardingMeasure() : Sessions.ViewRemover {
    @JvmField
    var receiver: Receiver? = null

    constructor(receiver: Receiver) : this() {
        this.receiver = receiver
    }

    override fun remove(
        scanner: CameraDevice,
        customMessage: ViewList,
        info: List<*>
    ): DetachedView =
        receiver!!.remove(scanner, customMessage, info)
}
