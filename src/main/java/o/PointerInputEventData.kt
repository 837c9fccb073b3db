package o

/**
 * Data recording information about an input event.
 */
internal data class PointerInputEventData(
    val id: PointerId,
    val uptime: Long,
    val positionOnScreen: PointerOffset,
    val position: PointerOffset,
    val down: Boolean,
    val pressure: Float,
    val type: PointerType,
    val issuesEnterExit: Boolean,
    val historical: List<PointerHistory.Entry>,
    val scrollDelta: PointerOffset
)
