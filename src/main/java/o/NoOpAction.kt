/*
 * Zero-argument callback that does nothing, for places that require an action.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object NoOpAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
