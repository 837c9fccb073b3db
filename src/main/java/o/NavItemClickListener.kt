/*
 * Forwards every click to the fragment's handleNavigationAction with the fixed action given at
 * construction, whatever item was clicked, and returns true so the click counts as handled.
 */
package o

import android.view.MenuItem
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.actions.NavigationBarAction

/**
 * Action on navigation item click listener
 */
class NavItemClickListener(
    private val fragment: NavFrg<*>,
    private val action: NavigationBarAction
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(clickedItem: MenuItem): Boolean {
        fragment.handleNavigationAction(action)
        return true
    }
}
