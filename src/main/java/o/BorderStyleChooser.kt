/*
 * Turns a list of border styles into superclass entries, one per style. Each entry is built from
 * the context, colors obtained through pk, a one-dp thickness and no line ends. The companion also
 * resolves which style starts selected. When onItemPicked runs, the picked style goes to the
 * optional listener together with this object.
 */
package o

import android.content.Context
import android.util.TypedValue
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.internal.ne
import com.pspdfkit.internal.pk
import com.pspdfkit.internal.views.inspector.views.a

class BorderStyleChooser(
    context: Context,
    title: String?,
    borderStyles: List<BorderStyleOption>,
    selectedBorderStyle: BorderStyleOption,
    listener: OnBorderStylePickedListener?
) : a<BorderStyleOption>(context, title, createItems(context, borderStyles), findSelected(borderStyles, selectedBorderStyle)) {

    private var listener: OnBorderStylePickedListener? = listener

    /**
     * With no listener set, a pick is silently dropped.
     */
    public override fun onItemPicked(item: BorderStyleOption) {
        if (listener != null) {
            listener!!.onBorderStylePicked(this, item)
        }
    }

    interface OnBorderStylePickedListener {
        fun onBorderStylePicked(dialog: BorderStyleChooser, borderStyle: BorderStyleOption)
    }

    companion object {
        private fun createItems(context: Context, borderStyles: List<BorderStyleOption>): List<a.b<BorderStyleOption>> {
            val items = ArrayList<a.b<BorderStyleOption>>()
            val prefs: pk = pk.a(context)
            // One dp is converted to pixels and truncated, so a density of 2.75 yields a thickness
            // of 2 and a density below 1 yields 0.
            val thickness: Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.0f,
                context.resources.displayMetrics
            ).toInt()
            val colors = prefs.a()

            for (borderStyle in borderStyles) {
                val icon = ne(context, colors, thickness, borderStyle, LineEndType.NONE, LineEndType.NONE)
                items.add(a.b(icon, borderStyle))
            }

            return items
        }

        /**
         * The list must not be empty: when neither pass matches, borderStyles[0] throws
         * IndexOutOfBoundsException on an empty list.
         */
        private fun findSelected(borderStyles: List<BorderStyleOption>, selected: BorderStyleOption): BorderStyleOption {
            // Find selected.
            for (value in borderStyles) {
                if (selected == value) {
                    return value
                }
            }

            // If not found, search for a style with the same kind and variant.
            for (value in borderStyles) {
                // Kind and variant are compared by reference with ===, not by equals.
                if (selected.borderKind === value.borderKind && selected.borderVariant === value.borderVariant) {
                    return value
                }
            }

            // Return first one if not found.
            return borderStyles[0]
        }
    }
}
