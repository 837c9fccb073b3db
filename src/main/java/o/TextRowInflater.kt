/*
 * Binds text rows. createViewHolder wraps the row view in a TextRowHolder with its body TextView.
 * bindRow fills the body and hides an empty title, subtitle or body. applyTheme styles the body
 * after the base theming. Both methods cast to TextRowHolder and TextRowInfo, so a null or
 * differently typed holder or row throws.
 */
package o

import android.view.View
import android.widget.TextView
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.reraa17.R
import app.BaseRowInflater
import app.ContrastColors
import common.setVisible

/**
 * Layout inflater for [TextRowInfo]
 */
class TextRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>() {
    override fun createViewHolder(convertView: View): BaseRowInflater.RowViewHolder = TextRowHolder(convertView).apply {
        this.bodyView = convertView.findViewById(R.id.body)
    }

    override fun bindRow(
        holder: BaseRowInflater.RowViewHolder?,
        row: BaseRowInfo?,
    ): Unit = with((holder as TextRowHolder to row as TextRowInfo)) {
        // Runs before the visibility calls below, so those calls take precedence over any
        // visibility the base sets on the same views.
        super.bindRow(holder, row)

        // The text is set even when the body is empty. For example, a null body is assigned and
        // then hidden two lines below.
        holder.bodyView?.text = row.body

        holder.title?.setVisible(!row.title.isNullOrEmpty())
        holder.subtitle?.setVisible(!row.subtitle.isNullOrEmpty())

        holder.bodyView?.setVisible(!row.body.isNullOrEmpty())
    }

    override fun applyTheme(
        holder: BaseRowInflater.RowViewHolder?,
        data: BaseRowInfo?,
    ) {
        (holder as TextRowHolder to data as TextRowInfo).apply {
            super.applyTheme(holder, data)

            holder.bodyView?.apply {
                // Uses the body text style and passes the TextRow contrast colour stored under the
                // subtitle key.
                Themer.applyTextStyle("body", this, rowTheme(), ContrastColors.forRenderType(RowRenderType.TextRow)["subtitle"])
            }
        }
    }

    class TextRowHolder(rowView: View) : BaseRowInflater.RowViewHolder(rowView) {
        var bodyView: TextView? = null
    }
}
