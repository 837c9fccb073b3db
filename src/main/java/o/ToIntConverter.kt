/*
 * Converts any Number to Int with toInt, so fractions are truncated and wider values are narrowed.
 */
package o

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object ToIntConverter : Lambda<Int>(1), Function1<Number, Int> {
    override fun invoke(value: Number) = value.toInt()
}
