/*
 * Callback that maps a ButtonPressState's state through DrawBehindInfo and the context's resolve,
 * then writes the wrapped ComposedModifierResult to output.
 */
package o

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class MeasureResultLambda(private val context: ComposeContext, private val output: BooleanState<ComposedModifierResult?>) :
    Lambda<Unit>(1), Function1<ButtonPressState, Unit> {
    override fun invoke(it: ButtonPressState) {
        output.write(ComposedModifierResult.wrap(context.resolve(DrawBehindInfo.fromState(it.state()))))
    }
}
