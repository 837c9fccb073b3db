/*
 * Two-argument callback that ignores both the message and the extra value.
 */
package o

import kotlin.jvm.internal.Lambda

object NoOpMessageHandler : Lambda<Unit>(2), Function2<String, Any?, Unit> {
    override operator fun invoke(message: String, info: Any?) = Unit
}
