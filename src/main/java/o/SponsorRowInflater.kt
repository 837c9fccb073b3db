/*
 * Builds and binds sponsor rows. Its view holder adds a label to the base title and image. bindRow
 * shows or hides the label and can hide the image, and applyTheme colours the label. Both casts
 * expect holders made by createViewHolder and SponsorRowInfo data.
 */
package o

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo
import com.prirero.reraa17.R
import app.BaseRowInflater

class SponsorRowInflater() : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>() {

    class SponsorViewHolder(
        rowView: View
    ) : BaseRowInflater.RowViewHolder(rowView) {
        lateinit var label: TextView
    }

    override fun createViewHolder(view: View): BaseRowInflater.RowViewHolder {
        val holder = SponsorViewHolder(view)
        // Views are looked up once here. The label is lateinit, so it must be set before bindRow
        // or applyTheme reads it.
        holder.apply {
            title = view.findViewById(R.id.title)
            image = view.findViewById(R.id.image_sender)
            label = view.findViewById(R.id.label)
        }
        return holder
    }

    override fun bindRow(holder: BaseRowInflater.RowViewHolder?, info: BaseRowInfo?) {
        val viewHolder = holder as SponsorViewHolder
        val rowInfo = info as SponsorRowInfo
        // Base binding runs first, so the label and image visibility set below override whatever
        // it applied.
        super.bindRow(viewHolder, rowInfo)
        // An empty or null label becomes INVISIBLE, which keeps its layout space. The content
        // description joins title and label with a space: title "Cafe" and label "Ad" give "Cafe
        // Ad".
        if (!TextUtils.isEmpty(rowInfo.label)) {
            viewHolder.label.text = rowInfo.label
            viewHolder.label.contentDescription =
                rowInfo.title + " " + rowInfo.label
            viewHolder.label.visibility = View.VISIBLE
        } else {
            viewHolder.label.visibility = View.INVISIBLE
        }
        // When the nav doc or the hide_img key is missing, the value defaults to false. Only a
        // value CouchTyper reads as true hides the image, using GONE. Otherwise the image keeps
        // its visibility.
        if ((getNavDoc()?.mustacheTemplates?.get("hide_img") ?: false)
                .let { CouchTyper.toBooleanOrNull(it) } == true
        )
            viewHolder.image?.visibility = View.GONE
    }

    override fun bindImage(
        imageURL: String?,
        imageView: ImageView?,
        info: BaseRowInfo?,
        standardPlaceholderId: String?
    ) {
        val rowInfo = info as SponsorRowInfo
        // With neither a URL nor a placeholder id, the image is simply cleared and its visibility
        // is left alone.
        if ((TextUtils.isEmpty(imageURL) && TextUtils.isEmpty(standardPlaceholderId))) {
            imageView?.setImageBitmap(null)
        } else if (imageView != null) {
            imageView.visibility = View.VISIBLE
            // A view tagged no_placeholder is cleared instead of loaded, even when a URL exists.
            if (imageView.getTag(R.id.no_placeholder) != null) {
                imageView.setImageBitmap(null)
            } else {
                // An empty URL falls back to the placeholder id, which is passed to the loader as
                // the source.
                ImageLoader.load(if (TextUtils.isEmpty(imageURL)) standardPlaceholderId else imageURL, imageView)
            }
        }
    }

    /**
     * The base theme is applied first. Then the label's GradientDrawable background and its text
     * take the row info's label colours. Any other background type makes the cast throw.
     */
    override fun applyTheme(holder: BaseRowInflater.RowViewHolder?, info: BaseRowInfo?) {
        val viewHolder = holder as SponsorViewHolder
        val rowInfo = info as SponsorRowInfo
        super.applyTheme(viewHolder, rowInfo)
        (viewHolder.label.background as GradientDrawable).setColor(
            ColorStateList.valueOf(
                rowInfo.labelBackgroundColor
            )
        )
        viewHolder.label.setTextColor(
            ColorStateList.valueOf(
                rowInfo.labelTextColor
            )
        )
    }

}
