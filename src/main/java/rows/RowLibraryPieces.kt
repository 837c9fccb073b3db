package rows

import android.graphics.Rect
import android.view.View
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

// Pieces that came in rows/MessageRowFactory.kt beside the row factories: renamed copies of
// library and framework classes (window metrics, click listeners) and a renderer base that
// stands nowhere. Nothing calls them; they stay out of the build.

open class DefaultRowRenderer : RowRenderer<RowRenderer.ViewHolder, BaseRowInfo>()

// TextRowFactory's nested screen bounds, moved here with the renderers (no caller).
class ScreenMetrics private constructor(@JvmField var bounds: WindowBoundsSupport.Bounds) {

    constructor(bounds: Rect) : this(WindowBoundsSupport.Bounds(bounds))

    /**
     * Equality and hashCode both depend on bounds alone. An object of any other class, even
     * one holding the same bounds, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && javaClass == other.javaClass) {
            val metrics = other as ScreenMetrics
            return bounds == metrics.bounds
        }
        return false
    }

    override fun hashCode(): Int {
        return bounds.hashCode()
    }

    /**
     * The output carries the label "WindowMetrics" and prints the bounds as a Rect.
     */
    override fun toString(): String {
        val builder = StringBuilder().append("WindowMetrics { bounds: ")
        val bounds = this.bounds
        return builder.append(Rect(bounds.left, bounds.top, bounds.right, bounds.bottom))
            .append(" }").toString()
    }
}

class TimingClickListener(private val timing: TimingProvider) : View.OnClickListener {
    override fun onClick(view: View) {
        TimingProvider.handleClick(timing)
    }
}

class RowClickListener(private val handler: RowClickHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        RowClickHandler.handleClick(handler)
    }
}
