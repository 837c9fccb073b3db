/*
 * Singleton zero-argument function that returns a new Defaults.Value on each call.
 */
package app

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object ValueFactory : Lambda<Defaults.Value>(0), Function0<Defaults.Value> {
    override fun invoke() = Defaults.Value()
}
