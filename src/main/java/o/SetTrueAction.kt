/*
 * Zero-argument callback that writes true into the held Compose boolean state each time it is
 * invoked.
 */
package o

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SetTrueAction(
    private val flag: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        flag.value = true
    }
}
