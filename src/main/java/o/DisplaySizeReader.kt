/*
 * Reads a display's real size into the caller's Point, with deprecation warnings suppressed.
 */
package o

import android.graphics.Point
import android.view.Display

@Suppress("DEPRECATION")
object DisplaySizeReader {

    fun realSize(display: Display, point: Point) = display.getRealSize(point)
}
