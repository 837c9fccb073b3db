/*
 * Provides a no-argument callback that, when invoked, asks the navigation controller hosting the
 * given check-in fragment to navigate up one destination.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.navigation.fragment.NavHostFragment

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class NavigateUpAction(private val fragment: SessionCheckInFragment) : Function0<Unit> {
    override fun invoke() {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}
