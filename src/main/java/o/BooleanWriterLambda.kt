/*
 * Stores each boolean passed to it in the held Compose mutable state, so readers of that state
 * recompose.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class BooleanWriterLambda(
    private val flag: androidx.compose.runtime.MutableState<Boolean>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        flag.value = value
    }
}
