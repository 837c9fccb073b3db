/*
 * A Runnable that refreshes one bottom-navigation menu entry. It sets the given icon when one is
 * supplied, then reads the current item states from the fragment's view model and enables or
 * disables the entry found at the nav item's position.
 */
package o

import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.prirero.android.bottombar.BottomNavigationNavFragment
import com.prirero.android.bottombar.BottomNavigationViewModel
import com.prirero.android.bottombar.data.BottomNavItem

class BottomNavUpdater(
    private val icon: Drawable?,
    private val fragment: BottomNavigationNavFragment,
    private val navItem: BottomNavItem,
    private val menuItem: MenuItem
) : Runnable {
    override fun run() {
        if (icon != null) {
            menuItem.setIcon(icon)
        }

        fragment.espressoIdlingResource

        // Item states are only applied while they line up one to one with the menu entries.
        fragment.viewModel.itemStates().currentValue()
                ?.takeIf { it.size == fragment.bottomNavigationView.menuItems.size }
                ?.run {
                    getOrNull(navItem.position)?.run {
                        // Any state other than EnabledItemState makes the entry disabled and
                        // uncheckable; a missing index leaves the entry as it is.
                        val enable = this is BottomNavigationViewModel.EnabledItemState
                        menuItem.setEnabled(enable)
                        menuItem.setCheckable(enable)
                    }
                }
    }
}
