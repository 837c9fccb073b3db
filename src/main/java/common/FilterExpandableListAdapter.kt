/*
 * Feeds an ExpandableListView with filter options: each entry of groups becomes a header row
 * showing its translated key and a clear action, and each string in the entry's list becomes a
 * checkable option row. Rows are rebound from convertView and restyled through Themer on every
 * bind. The adapter never edits its own lists; clicks only go out through onGroupClick and
 * onChildClick, so the owner must replace groups or selected and call notifyDataSetChanged for
 * rows to redraw.
 */
package common

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.reraa17.R
import o.TrHelper

internal class FilterExpandableListAdapter(private val contrastModeHelper: ContrastModeHelper) : BaseExpandableListAdapter() {

    /**
     * Group position indexes this list and child position indexes the entry's value list; a
     * position out of range throws in every getter.
     */
    var groups: List<Map.Entry<String, List<String>>> = listOf()

    /**
     * Only read to set check marks; a key missing here leaves all its options unchecked, and if a
     * key appears twice only the first entry counts.
     */
    var selected: List<Map.Entry<String, List<String>>> = listOf()

    var onGroupClick: ((key: String) -> Unit)? = null
    var onChildClick: ((key: String, value: String) -> Unit)? = null

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].value[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids come from the string's hash, so with hasStableIds true a row keeps its id when the
        // lists are replaced by equal strings.
        return groups[groupPosition].value[childPosition].hashCode().toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        // The layout's root must be a CheckedTextView or the cast throws; parent is only
        // dereferenced when nothing can be recycled.
        val view = (convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.filter_option_row, parent, false)) as CheckedTextView
        val key = groups[groupPosition].key
        val value = groups[groupPosition].value[childPosition]

        view.text = value
        view.contentDescription = value

        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            view.checkMarkTintList = ColorStateList.valueOf(contrastModeHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE))
        }
        Themer.applyViewBackground(view, NullNode.instance, ContrastModeColor.Background2)
        Themer.applyTextStyle(null, view, NullNode.instance, ContrastModeColor.Foreground1)

        // Set on every bind so a recycled row reports the key and value it now shows, not its
        // earlier ones.
        view.setOnClickListener {
            onChildClick?.invoke(key, value)
        }

        // Example: selected holding status to [open] checks the open row under status and leaves
        // closed unchecked.
        view.isChecked = (selected.find { it.key == key }?.value ?: listOf()).contains(value)
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].value.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition].key
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groups[groupPosition].key.hashCode().toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.filter_group_header, parent, false)
        val key = groups[groupPosition].key

        Themer.applyViewBackground(view, NullNode.instance, ContrastModeColor.Background3)

        val headerLabel = view.findViewById<TextView>(R.id.header_label)
        // The key goes inside the translation key, so status looks up
        // nav_personlist.filters.status.
        headerLabel.text = TrHelper.getInstance().translate("nav_personlist.filters.$key")
        Themer.applyTextStyle(null, headerLabel, NullNode.instance, ContrastModeColor.Foreground1)

        // The clear click is attached to this label's parent; if that parent is not a
        // LinearLayout, no listener is set and clearing does nothing.
        val clearLabel = view.findViewById<TextView>(R.id.label_clear)
        clearLabel.text = TrHelper.getInstance().translate("filters.clear")
        Themer.applyTextStyle(null, clearLabel, NullNode.instance, ContrastModeColor.Foreground1)
        (clearLabel.parent as? LinearLayout)?.setOnClickListener {
            onGroupClick?.invoke(key)
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
