/*
 * Hosts the navigation graph and reports "nav-host" as its view name. It also adds a
 * ChromeCustomTabsNavigator to each controller it creates.
 */
package com.prirero.android

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.plusAssign
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import o.ViewNameProvider

class PrireRoNavHostFragment() : NavHostFragment(), ViewNameProvider {
    override val viewName: String get() = "nav-host"

    override fun onCreateNavHostController(navController: NavHostController) {
        super.onCreateNavHostController(navController)
        // The navigator is registered only when the fragment has a context at that moment.
        context?.let {
            navController.navigatorProvider += ChromeCustomTabsNavigator(it)
        }
    }
}
