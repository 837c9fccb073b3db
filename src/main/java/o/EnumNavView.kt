/*
 * Shows an enum navigation document as a vertical list of row views inside a themed scroll view.
 * The constructor only applies the theme, while update rebuilds the rows and then applies the
 * theme again. populateRows puts the headers first, followed by the rows kept out of the nav bar.
 * With the banner layout on, it renames the single profile row's render type and copies its theme
 * config under the new key before inflating.
 */
package o

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.reraa17.R
import common.NavView

/**
 * A null root throws at construction because of the !! on it.
 */
class EnumNavView(frg: EnumNavFragment?, navDoc: EnumNavDoc?, root: View?) : NavView<EnumNavDoc?, EnumNavFragment?>(frg, navDoc, root!!) {
    /**
     * This is set before the init block, so applyTheme can already reach the scroller.
     */
    private val viewHolder: ViewHolder = ViewHolder(getRootView())
    private val rowFactory: RowViewInflater = RowViewInflater()

    init {
        applyTheme()
    }

    inner class ViewHolder(view: View) : NavView.ViewHolder(view) {
        val scroller: ScrollView = view.findViewById(R.id.scroller)
        val content: LinearLayout = view.findViewById(R.id.content)

    }

    fun populateRows() {
        // config is reassigned below. ObjectNode.set changes the theme's own node and returns that
        // same node.
        var config = ThemeHelper.getInstance().requireTheme().getNav(navDoc?.navtype)
        val inputNavDocs: MutableList<RowNavDoc> = ArrayList()
        run {
            // Headers are added before the filtered rows and are not filtered, so they always come
            // first.
            inputNavDocs.addAll(navDoc!!.headers)
            val rows = visibleRows(navDoc)
            if (navDoc!!.isBannerLayoutEnabled) {
                markProfileRow(rows)
                // The cast throws if the theme config is not an ObjectNode.
                config = (config as ObjectNode).set<JsonNode>("profile_new_row_nav", config["profilerow_nav"])
            }
            inputNavDocs.addAll(rows)
        }
        val rowView: List<ViewGroup> = rowFactory.inflate(inputNavDocs, config)
        // Old rows are cleared first, so repeated update calls do not pile up copies.
        viewHolder.content.removeAllViews()
        for (v in rowView) { viewHolder.content.addView(v) }
    }

    override fun applyTheme() {
        super.applyTheme()
        Themer.applyBackground("view", viewHolder.scroller, ThemeHelper.getInstance().requireTheme().getNav(navDoc?.navtype), ContrastModeColor.Background4)
    }

    override fun update() {
        super.update()
        populateRows()
        applyTheme()
    }

    override fun getViewHolder(): NavView.ViewHolder {
        return viewHolder
    }

    private companion object {
        // Rows of the document that are not shown in the navigation bar
        private fun visibleRows(navDoc: EnumNavDoc?): List<SpotManRowNavDoc> {
            if (navDoc == null) return emptyList()
            // A null elements list throws, and so does any element that is not a SpotManRowNavDoc.
            return navDoc.elements!!.filter { !(it as SpotManRowNavDoc).isInNavBar }.map { it as SpotManRowNavDoc }
        }

        private fun markProfileRow(rows: List<SpotManRowNavDoc>) {
            val profileRows = rows.filter { it.renderInfo.rowNavRenderType == "profilerow_nav" }
            // Only when there is a single profilerow_nav
            if (profileRows.size == 1) {
                // With zero matching rows, or two or more, nothing is renamed.
                profileRows.first()
                        .renderInfo?.rowNavRenderType = "profile_new_row_nav"
            }
        }
    }
}
