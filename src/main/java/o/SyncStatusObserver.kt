/*
 * Updates a status row whenever the syncing flag changes. It picks the syncing or synced set of
 * Mustache templates from the binder's NavDoc. It renders the title, image and rotation flag with
 * the row's render values and applies them to the row's title and image views. The row view is
 * held weakly, and once it has been collected the observer unregisters itself from the LiveData it
 * was given.
 */
package o

import app.MustacheHelper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import java.lang.ref.WeakReference

class SyncStatusObserver(
    private val viewRef: WeakReference<ViewGroup>,
    private val liveData: LiveData<Boolean>,
    private val binder: StatusRowBinder,
    private val info: BaseRowInfo
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The value must be a non-null Boolean, and any other value makes this cast throw.
        val isUpdating = value as Boolean
        // If the view has been collected, the elvis branch removes this observer so it is not
        // called again.
        viewRef.get()?.let { view ->
            val renderVals: RenderValues = info.renderValues
            // The binder must hold a NavDoc here, because a null one throws.
            val doc: NavDoc = binder.navDoc()!!
            val templates = doc.mustacheTemplates
            val title: String
            val image: String
            val rotating: String

            // Getting the rendered texts etc
            if (isUpdating) {
                // A missing template key passes null to render, and a non-string entry fails the
                // cast.
                title = MustacheHelper.render(
                    templates["syncing_title"] as String?,
                    renderVals
                )
                image = MustacheHelper.render(
                    templates["syncing_img"] as String?,
                    renderVals
                )
                rotating = MustacheHelper.render(
                    templates["syncing_img_rotating"] as String?,
                    renderVals
                )
            } else {
                title =
                    MustacheHelper.render(
                        templates["synced_title"] as String?,
                        renderVals
                    )
                image = MustacheHelper.render(
                    templates["synced_img"] as String?,
                    renderVals
                )
                rotating = MustacheHelper.render(
                    templates["synced_img_rotating"] as String?,
                    renderVals
                )
            }
            val titleView = view.findViewById<TextView?>(R.id.title)
            if (titleView != null) {
                titleView.text = title
                // The title is visible only when its rendered text has at least one character.
                ViewHelper.setVisible(titleView, title.isNotEmpty())
            }
            val imageView = view.findViewById<ImageView>(R.id.image)
            if (imageView != null) {
                // The rotation flag is applied through RotatingImageListener only after the image
                // has loaded.
                ImageLoader.load(image, imageView, RotatingImageListener(rotating, imageView))
            }
        } ?: liveData.removeObserver(this)
    }
}
