/*
 * Reads each of the four safe inset values from a DisplayCutout and returns it unchanged as an
 * Int.
 */
package o

import android.view.DisplayCutout

object DisplayCutoutInsets {

    fun safeInsetLeft(cutout: DisplayCutout): Int = cutout.safeInsetLeft

    fun safeInsetTop(cutout: DisplayCutout): Int = cutout.safeInsetTop

    fun safeInsetRight(cutout: DisplayCutout): Int = cutout.safeInsetRight

    fun safeInsetBottom(cutout: DisplayCutout): Int = cutout.safeInsetBottom
}
