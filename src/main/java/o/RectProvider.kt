/*
 * Contract for any type that can hand out a Rect on request.
 */
package o

import android.graphics.Rect

interface RectProvider {
    fun rect(): Rect
}
