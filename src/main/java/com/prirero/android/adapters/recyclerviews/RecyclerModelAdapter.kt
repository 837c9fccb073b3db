package com.prirero.android.adapters.recyclerviews

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.RowInfo

/**
 * A recycler adapter over a list of row infos, themed by its nav document's rows.
 */
abstract class RecyclerModelAdapter<I : RowInfo, VH : RecyclerModelAdapter.ViewHolder> @JvmOverloads constructor(
    val navDoc: NavDoc? = null
) : RecyclerView.Adapter<VH>() {

    /** Setting a new list shows it at once. */
    var list: MutableList<I> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val lastPosition: Int
        get() = list.size - 1

    /** The row theme: the nav's theme with the document's row type and overrides laid over it. */
    val rowDirectives: JsonNode
        get() {
            val theme = ThemeHelper.getInstance().requireTheme()
            val doc = navDoc as? RenderableNavDoc
            return theme.getRow(doc?.renderInfo?.rowNavRenderType, theme.getNav(navDoc?.navtype), doc?.rowThemeOverride)
        }

    override fun getItemCount(): Int = list.size

    fun getItem(position: Int): I = list[position]

    fun isEmpty(): Boolean = list.isEmpty()

    fun addItem(position: Int, item: I) {
        list.add(position, item)
        notifyItemInserted(position)
    }

    fun replaceItem(item: I, position: Int) {
        list[position] = item
        notifyItemChanged(position)
    }

    /** Applies the row theme's background to the row. */
    open fun themeView(viewHolder: VH, item: I) {
        Themer.applyViewBackground(viewHolder.itemView, rowDirectives, null)
    }

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
