package common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.reraa17.R
import o.TrHelper

/**
 * The one base of the nav screens' views (the tree also calls it BaseHolder, NavDocHolder,
 * BaseNavView, NavPresenter, ScreenView, FrozenFrameBase, DocNavView and NavViewType): it binds a
 * navigation document and its fragment to the fragment's root view.
 */
abstract class NavView<ND : NavDoc?, F : Fragment?>(
    private var fragment: F?,
    @JvmField var navDoc: ND,
    private val view: View
) {

    fun getFragment(): F = fragment!!

    fun getRootView(): View = view

    /** The looked-up views of the screen; null once they are released. */
    open fun getViewHolder(): ViewHolder? = null

    open fun applyTheme() {}

    /** Shows the document again (after it or its data changed). */
    open fun update() {
        applyTheme()
    }

    /** Shows the screen's progress bar, where its layout has one. */
    open fun showLoading() {
        view.findViewById<View>(R.id.loading_progressBar)?.visibility = View.VISIBLE
    }

    /** Lets Compose views in the screen find the fragment's lifecycle, view models and saved state. */
    fun initViewTreeOwners() {
        val host = getFragment()!!
        view.setViewTreeLifecycleOwner(host.viewLifecycleOwner)
        view.setViewTreeViewModelStoreOwner(host)
        view.setViewTreeSavedStateRegistryOwner(host)
    }

    fun translate(key: String): String = TrHelper.getInstance().translate(key)

    open fun onDestroyView() {
        fragment = null
    }

    open class ViewHolder(@JvmField val rootView: View)
}
