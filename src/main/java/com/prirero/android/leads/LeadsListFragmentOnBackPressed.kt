/*
 * Back-press handler for the leads list that moves up the navigation stack and then asks for
 * portrait orientation.
 */
package com.prirero.android.leads

import android.content.pm.ActivityInfo
import androidx.navigation.fragment.NavHostFragment

internal  class LeadsListFragmentOnBackPressed(private val leadsFragment: LeadsListFragment) : Function0<Unit> {
            override fun invoke() {
                NavHostFragment.findNavController(leadsFragment).navigateUp()

                // activity is null once the fragment is detached, and then the orientation step is
                // skipped.
                leadsFragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
