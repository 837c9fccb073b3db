package o

/**
 * The app lock as the rest of the app sees it.
 */
interface AppLockApi {

    /** Told once when the set-lock screen has closed. */
    fun interface SetLockDismissListener {
        fun onSetLockDismissed()
    }
}
