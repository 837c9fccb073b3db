/*
 * Callback with no arguments that writes false into the timing state flag.
 */
package o

internal class ClearTimingFlagAction(
    private val timing: PollScreenState,
) : Function0<Unit> {
    override fun invoke() {
        timing.state.write(false)
    }
}
