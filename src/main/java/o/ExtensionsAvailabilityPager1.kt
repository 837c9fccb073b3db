/*
 * Shared stateless function that unpacks a packed point's x and y and wraps them in a new point
 * vector.
 */
package o

import kotlin.jvm.functions.Function1

class ExtensionsAvailabilityPager1 internal constructor() : Function1<PackedPoint,
        Any?> {
    override fun invoke(point: PackedPoint): Any? {
        val l = point.packedValue
        return PointVector(
            PackedPoint.getX(l),
            PackedPoint.getY(l)
        )
    }

    companion object {
        @JvmField
        val instance = ExtensionsAvailabilityPager1()
    }
}
