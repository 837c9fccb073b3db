/*
 * Ignores its argument and returns a boxed size created from packed value 0L through one shared
 * instance.
 */
package o

import kotlin.jvm.functions.Function1

class ExtensionsAvailabilityPager10 internal constructor() : Function1<Any?, Any?> {
    override fun invoke(o1: Any?): Any? {
        return DrawBehindInfo.box(DrawBehindInfo.create(0L))
    }

    companion object {
        @JvmField
        val instance = ExtensionsAvailabilityPager10()
    }
}
