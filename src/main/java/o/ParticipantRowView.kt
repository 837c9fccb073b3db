/*
 * Builds a vertical row in code: a padded horizontal line holding the avatar, a text column that
 * takes the leftover width and the overflow anchor, with the divider under that line. The
 * description and the overflow anchor start hidden, and only their setters make them visible;
 * nothing in this view hides them again.
 */
package o

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

/**
 * A conversation participant's row of the details screen: avatar, name, optional description, an
 * overflow button for the row's menu (shown only once a menu is set) and a divider below.
 */
class ParticipantRowView(context: Context) : LinearLayout(context) {
    private val density = resources.displayMetrics.density
    val thumbView = ImageView(context)
    val nameView = TextView(context)
    val descriptionView = TextView(context).apply { visibility = View.GONE }
    val overflowAnchor = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_more)
        visibility = View.GONE
    }
    private val divider = View(context).apply { setBackgroundColor(0x1F000000) }

    init {
        orientation = VERTICAL
        // Avatar and overflow button are 40dp squares, e.g. 80 px at density 2.
        val size = (40 * density).toInt()
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(nameView)
            addView(descriptionView)
        }
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            val padding = (12 * density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(thumbView, LayoutParams(size, size).apply { marginEnd = padding })
            // Zero width with weight 1 lets the text column fill the space between the avatar and
            // the overflow button.
            addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(overflowAnchor, LayoutParams(size, size))
        })
        // The divider is 1dp high but at least 1 px, since a density of 0.75 truncates to 0 and is
        // raised to 1.
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1)))
    }

    fun setName(name: String) {
        nameView.text = name
    }

    fun setDescription(description: String) {
        descriptionView.text = description
        descriptionView.visibility = View.VISIBLE
    }

    fun setDividerVisibility(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The overflow button shows and opens this menu. */
    fun setOverflowMenu(menu: PopupMenu) {
        overflowAnchor.visibility = View.VISIBLE
        overflowAnchor.setOnClickListener { menu.show() }
    }
}
