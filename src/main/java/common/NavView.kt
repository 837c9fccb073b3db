package common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.NavEvent
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import o.TrHelper

/**
 * The one base of the nav screens' views (the tree also calls it BaseHolder, NavDocHolder,
 * BaseNavView, NavPresenter, ScreenView, FrozenFrameBase, DocNavView and NavViewType): it binds a
 * navigation document and its fragment to the fragment's root view.
 */
abstract class NavView<ND : NavDoc?, F : Fragment?>(
    private var host: F?,
    @JvmField var navDoc: ND,
    private val view: View
) {

    private val animDuration = view.resources.getInteger(android.R.integer.config_shortAnimTime)

    /** The screen's fragment, until its view is destroyed. */
    val fragment: F & Any
        get() = host!!

    val themeHelper: ThemeHelper
        get() = ThemeHelper.getInstance()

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

    protected fun showView(view: View?) {
        if (view != null && view.visibility != View.VISIBLE) {
            // Drops any listener left by hideView, so a running fade-out cannot set GONE after the
            // view is shown again.
            view.animate().setListener(null)
            // Alpha goes to 0 before the view becomes VISIBLE, so it fades in from transparent
            // instead of flashing at full opacity.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).duration = animDuration.toLong()
        } else if (view != null) {
            // Still visible during a fade-out: drop its listener and fade back in from where it is.
            view.animate().setListener(null)
            view.animate().alpha(1f).duration = animDuration.toLong()
        }
    }

    protected fun hideView(view: View) {
        // It becomes GONE only when the fade ends.
        view.animate().alpha(0f).setDuration(animDuration.toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
    }

    /** Lets Compose views in the screen find the fragment's lifecycle, view models and saved state. */
    fun initViewTreeOwners() {
        view.setViewTreeLifecycleOwner(fragment.viewLifecycleOwner)
        view.setViewTreeViewModelStoreOwner(fragment)
        view.setViewTreeSavedStateRegistryOwner(fragment)
    }

    /** Shows the screen's current state again (after its data changed). */
    open fun refresh() {}

    /** Runs the document's events with the given values, as the screen's fragment does. */
    fun handleNavEvents(events: List<NavEvent>?, values: RenderValues) {
        (fragment as CoreFragment).executeEvents(events, values)
    }

    fun translate(key: String): String = TrHelper.getInstance().translate(key)

    open fun onDestroyView() {
        host = null
    }

    open class ViewHolder(@JvmField val rootView: View)
}
