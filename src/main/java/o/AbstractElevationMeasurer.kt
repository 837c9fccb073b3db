/*
 * Answers each of the four elevation queries by calling the matching method on the given
 * AbsoluteElevation with the same stepSize, and never reads the ElevationOverlay argument. As an
 * element, fold and any apply their function once to this object alone, and plus joins it to
 * another DefaultTextStyle through combine. All these members are final, so subclasses cannot
 * change them.
 */
package o

abstract class AbstractElevationMeasurer : ElevationMeasurer {
    final override fun getAbsoluteElevation(
        parameterHolder: ElevationOverlay,
        decoratable: AbsoluteElevation,
        stepSize: Int
    ): Int
    {
        return decoratable.absolute(stepSize)
    }
    final override fun getRelativeElevation(
        parameterHolder: ElevationOverlay,
        decoratable: AbsoluteElevation, stepSize: Int
    ): Int
    {
        return decoratable.relative(stepSize)
    }
    final override fun getOverlayElevation(
        parameterHolder: ElevationOverlay,
        decoratable: AbsoluteElevation,
        stepSize: Int
    ): Int
    {
        return decoratable.overlay(stepSize)
    }
    final override fun getElevationOf(
        parameterHolder: ElevationOverlay,
        decoratable: AbsoluteElevation,
        stepSize: Int
    ): Int
    {
        return decoratable.elevation(stepSize)
    }
    /**
     * The operation runs exactly once, with the initial value and this object, and its result is
     * returned as is.
     */
    final override fun <R> fold(initial: R, operation: (R, DefaultTextStyle.Element) -> R): R {
        return operation(initial, this)
    }
    final override operator fun plus(selector: DefaultTextStyle): DefaultTextStyle {
        return combine (this, selector)
    }
    final override fun any(predicate: (DefaultTextStyle.Element) -> Boolean): Boolean {
        return predicate(this)
    }
}
