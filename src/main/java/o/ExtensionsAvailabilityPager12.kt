/*
 * Returns a boxed size with the input's width in the upper 32 bits and, in the lower 32 bits, the
 * transformed height masked to its low 32 bits.
 */
package o

import kotlin.jvm.functions.Function1

class ExtensionsAvailabilityPager12(
    private val transform: Function1<Int, Int>
) : Function1<DrawBehindInfo, Any?> {
    override fun invoke(size: DrawBehindInfo): Any? {
        val l = size.packedValue
        return DrawBehindInfo.box(
            DrawBehindInfo.create(
                (DrawBehindInfo.getWidth(l)
                    .toLong() shl 32) or (transform.invoke(
                    DrawBehindInfo.getHeight(l)
                ).toLong() and 0xFFFFFFFFL)
            )
        )
    }
}
