package o

class FlingCalculator(val friction: Float, private val density: `ComposedModifierKt$materialize$1`) {
    /**
     * Deceleration coefficient derived from the given density.
     */
    val physicalCoefficient = `suspend`.AudioAttributesCompatParcelizer(density.RemoteActionCompatParcelizer())

    /**
     * Computes the distance and the duration in milliseconds of a fling that starts with the given velocity.
     */
    fun flingInfo(velocity: Float): FlingInfo {
        val splineDecelerationRate = `SequentialExecutor$WorkerRunningState`.write(velocity, friction * physicalCoefficient)
        val decelerationMinusOne = `suspend`.AudioAttributesCompatParcelizer() - 1.0
        val distance = friction * physicalCoefficient *
                Math.exp(`suspend`.AudioAttributesCompatParcelizer() / decelerationMinusOne * splineDecelerationRate)
        // exp(...) is in seconds; times 1000 and toLong truncate to whole milliseconds, so 0.2507
        // s becomes 250 ms.
        val duration = (Math.exp(splineDecelerationRate / decelerationMinusOne) * 1000.0).toLong()
        // Keeps the caller's velocity unchanged; the distance is narrowed from Double to Float.
        return FlingInfo(velocity, distance.toFloat(), duration)
    }

    data class FlingInfo(val initialVelocity: Float, val distance: Float, val duration: Long)
}
