package o

/**
 * What a tap on a tracked target does (NoOpTapTarget: nothing); the locator's tapTarget.
 */
interface TapTarget {
    fun onTap()
}
