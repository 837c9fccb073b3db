package o

/**
 * One shared instance for any place where taps must do nothing.
 */
object NoOpTapTarget : TapTarget {

    override fun onTap() {
        // This tap target has no behaviour
    }
}
