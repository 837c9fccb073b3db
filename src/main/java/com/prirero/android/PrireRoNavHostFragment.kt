package com.prirero.android

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.plusAssign
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import common.ViewNameProvider

class PrireRoNavHostFragment() : NavHostFragment(), ViewNameProvider {
    override fun getViewName(): String = "nav-host"

    override fun onCreateNavHostController(navController: NavHostController) {
        super.onCreateNavHostController(navController)
        context?.let {
            navController.navigatorProvider += ChromeCustomTabsNavigator(it)
        }
    }
}
