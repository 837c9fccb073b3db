/*
 * Places a sheet item against an alignment line. The line's kind picks which axis gets the
 * computed offset, and the other axis stays zero.
 */
package o

class AnchorPositionLambda(
    private val layoutKey: LayoutKey,
    private val fraction: Float,
    private val fallback: Int,
    private val containerHeight: Int,
    private val sheetHeight: Int,
    private val sheet: SheetItem,
    private val layoutHeight: Int
) : (Any) -> Unit {
    override fun invoke(scope: Any) {
        val value: SheetItem.Placement = scope as SheetItem.Placement
        
        // For a non-horizontal line, x uses the size-based formula only when DpConverter.isClose
        // matches fraction to the default value; otherwise fallback is used.
        val x: Int = if (layoutKey is HorizontalLine)
            0
        else if (DpConverter.isClose(fraction, DpConverter.defaultValue()))
            containerHeight - sheetHeight - sheet.bottomOffset
        else
            fallback
        
        val y: Int = if (layoutKey is HorizontalLine)
            // Horizontal lines mirror this on y: layoutHeight 500, sheetHeight 200 and topOffset
            // 30 give y = 270.
            if (DpConverter.isClose(fraction, DpConverter.defaultValue()))
                layoutHeight - sheetHeight - sheet.topOffset
            else
                fallback
        else
            0
        
        SheetItem.Placement.place(value, sheet, x, y, null)
    }
}
