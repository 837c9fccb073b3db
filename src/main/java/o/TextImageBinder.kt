/*
 * Shows an image from a source string or hash in an ImageView, clearing it when both are empty or
 * when the view is tagged no_placeholder.
 */
package o

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.reraa17.R

class TextImageBinder : ImageBinder() {

    override fun bindImage(s: String?, view: ImageView?, rowInfo: BaseRowInfo?, hash: String?) {
        if ((TextUtils.isEmpty(s) && TextUtils.isEmpty(hash))) {
            view?.setImageBitmap(null)
            return
        }

        if (view != null) {
            view.visibility = View.VISIBLE

            if (view.getTag(R.id.no_placeholder) != null) {
                view.setImageBitmap(null)
                return
            }
            // A null hash is passed on as an empty string.
            ImageLoader.load(s, view = view, hash = (hash?:"").toString())
        }
    }
}
