package app

/** Hands coded messages to a receiver's listener (LiveStreamDataSource.Task runs one). */
object MessageDispatcher {
    fun interface Listener {
        fun onMessage(code: Int, arg: Any?)
    }

    class Receiver(@JvmField val listener: Listener)
}
