/*
 * Holds a measured width, height and pages map, and places content through the shared
 * SheetScope.Measurement. placeContent points that scope at this result's width and the task's
 * layout direction, then runs onPlaced with it. Afterwards it puts the earlier values back, so the
 * scope reads as it did before placement.
 */
package o

class SheetLayoutResult(
    override val width: Int,
    override val height: Int,
    override val pages: Map<LayoutKey, Int>,
    private val task: MeasureTask,
    private val onPlaced: (SheetScope.Measurement) -> Unit
) : MeasureScope {
    override fun placeContent() {
        // Places with this result's width and the task's direction, then restores the shared placement state
        val scope = SheetScope.Measurement
        val direction = task.layoutDirection
        val holder = task as? PlacementHolder
        // Coordinates and delegate are not set here. They are saved so they get their prior values
        // back, whatever configure and onPlaced change.
        val savedCoordinates = SheetScope.Measurement.coordinates
        val savedWidth = SheetScope.Measurement.parentWidth
        val savedDirection = SheetScope.Measurement.parentLayoutDirection
        val savedDelegate = SheetScope.Measurement.layoutDelegate
        SheetScope.Measurement.parentWidth = width
        SheetScope.Measurement.parentLayoutDirection = direction
        val previousFlag = SheetScope.Measurement.configure(holder)
        onPlaced(scope)
        // Only a task that is a PlacementHolder gets back the flag that configure returned.
        if (holder != null) {
            holder.placementFlag = previousFlag
        }
        SheetScope.Measurement.parentWidth = savedWidth
        SheetScope.Measurement.parentLayoutDirection = savedDirection
        SheetScope.Measurement.coordinates = savedCoordinates
        SheetScope.Measurement.layoutDelegate = savedDelegate
    }
}
