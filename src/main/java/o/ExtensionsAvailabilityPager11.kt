/*
 * Shared function that ignores its argument and always returns the boxed integer zero.
 */
package o

import kotlin.jvm.functions.Function1

class ExtensionsAvailabilityPager11 internal constructor() : Function1<Any?, Any?> {
    override fun invoke(o1: Any?): Any? {
        return 0
    }

    companion object {
        @JvmField
        val instance = ExtensionsAvailabilityPager11()
    }
}
