package com.prirero.android.leads

import androidx.navigation.fragment.NavHostFragment

/**
 * Leaves the leads list through the fragment's nav controller.
 */
internal class NavigateUpHandler(
    private val fragment: LeadsListFragment,
) : () -> Unit {

    override fun invoke() {
        // findNavController throws if the fragment is not hosted by a NavHostFragment.
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}
