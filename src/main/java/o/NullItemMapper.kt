/*
 * Single-argument function that ignores its input and always returns null.
 */
package o

import kotlin.jvm.internal.Lambda

object NullItemMapper : Lambda<Any?>(1), Function1<Any?, Any?> {
    override operator fun invoke(item: Any?): Any? {
        return null
    }
}
