package o

import android.view.View
import android.widget.TextView
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.reraa17.R

/**
 * Layout inflater for [TextRowInfo]
 */
class TextRowInflater : BaseRowInflater() {
    override fun createViewHolder(convertView: View): BaseRowInflater.ViewHolder = TextRowHolder(convertView).apply {
        this.bodyView = convertView.findViewById(R.id.body)
    }

    override fun bindView(
        holder: BaseRowInflater.ViewHolder,
        row: BaseRowInfo,
    ): Unit = with((holder as TextRowHolder to row as TextRowInfo)) {
        super.bindView(holder, row)

        holder.bodyView?.text = row.body

        holder.primaryTextView?.setVisibleOrGone(!row.primaryText.isNullOrEmpty())
        holder.secondaryTextView?.setVisibleOrGone(!row.secondaryText.isNullOrEmpty())

        holder.bodyView?.setVisibleOrGone(!row.body.isNullOrEmpty())
    }

    override fun applyTheme(
        holder: BaseRowInflater.ViewHolder,
        data: BaseRowInfo,
    ) {
        (holder as TextRowHolder to data as TextRowInfo).apply {
            super.applyTheme(holder, data)

            holder.bodyView?.apply {
                Themer.applyColor("title", this, themeContext(), RowColorScheme.colorsFor(RowRenderType.TextRow)["title"])
                Themer.applyColor("subtitle", this, themeContext(), RowColorScheme.colorsFor(RowRenderType.TextRow)["subtitle"])
            }
        }
    }

    class TextRowHolder(rowView: View) : BaseRowInflater.ViewHolder(rowView) {
        var bodyView: TextView? = null
    }
}
