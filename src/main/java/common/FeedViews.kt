package common

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prirero.android.PrireRoActivity

/** Adds a thin separator line to this container, in [color] (a hex colour; blank for the default grey). */
fun ViewGroup.createSeparatorView(color: String): View = View(context).also { separator ->
    separator.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
    separator.setBackgroundColor(if (color.isBlank()) Color.LTGRAY else Color.parseColor(color))
    addView(separator)
}

/** The activity this view is shown in, when it is the app's activity. */
fun View.getPrireRoActivity(): PrireRoActivity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is PrireRoActivity) return current
        current = current.baseContext
    }
    return null
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the playback controls when this view is a video player. */
fun View.hideController() {
    (this as? VideoPlayerView)?.hideController()
}

/** Draws this text as a flat, tappable text button. */
fun TextView.styleAsButton() {
    setTypeface(typeface, Typeface.BOLD)
    isClickable = true
    isFocusable = true
}
