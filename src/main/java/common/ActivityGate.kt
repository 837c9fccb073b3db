package common

/**
 * Whether the app may start another app's activity (a share sheet, ...). Nothing in the app
 * closes it, so it stays open.
 */
object ActivityGate {
    @JvmStatic
    fun isEnabled(): Boolean = true
}
