/*
 * Zero-argument callback that passes the current label text to one of two handlers, chosen by the
 * enabled value, and then empties the label.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class StopActionInvokeLambda(
    private val timing: QnaInteractionState,
    private val onText: Function1<String, Unit>,
    private val onTextWithFlag: Function2<String, Boolean, Unit>,
    private val flag: ValueProvider<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // When enabled is true, the text is sent alone; when false, the flag's current value goes
        // with it.
        if ((timing.enabled as ValueSource<*>).get() as Boolean) {
            onText.invoke((timing.label as ValueSource<*>).get() as String)
        } else {
            onTextWithFlag.invoke(
                (timing.label as ValueSource<*>).get() as String,
                (flag as ValueSource<*>).get() as Boolean
            )
        }
        // Reached after either handler returns.
        timing.label.set("")
    }
}
