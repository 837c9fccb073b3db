/*
 * Wraps a no-argument action and runs it on each invoke.
 */
package o

import kotlin.jvm.internal.Lambda

internal class LivestreamWriteAction(
    private val action: Function0<Unit>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
