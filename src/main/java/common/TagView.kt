package common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A filter tag of the agenda filters: a rounded label outlined in its colour, filled with it while selected.
 */
class TagView(context: Context) : AppCompatTextView(context) {

    private var color = Color.GRAY
    private var defaultTextColor = Color.DKGRAY
    private var selectedTextColor = Color.WHITE

    init {
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        gravity = Gravity.CENTER
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setDefaultTextColor(color: Int) {
        defaultTextColor = color
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
    }

    /** Shows the tag selected or not; [onUpdated] runs once the new look is set. */
    fun updateSelection(selected: Boolean, onUpdated: Runnable?) {
        isSelected = selected
        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            cornerRadius = 16 * density
            setStroke(maxOf(1, density.toInt()), this@TagView.color)
            setColor(if (selected) this@TagView.color else Color.TRANSPARENT)
        }
        setTextColor(if (selected) selectedTextColor else defaultTextColor)
        onUpdated?.run()
    }
}
