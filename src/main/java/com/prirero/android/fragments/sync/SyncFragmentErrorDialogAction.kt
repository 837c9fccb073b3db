/*
 * Zero-argument callback that leaves the sync screen for the event list or the landing page,
 * chosen by useEventList.
 */
package com.prirero.android.fragments.sync

import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prirero.android.R
import com.prirero.android.activation.landingpage.LandingPageFragment
import com.prirero.android.eventlist.EventListFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import o.ErrorReporter

internal class SyncFragmentErrorDialogAction(
    private val useEventList: Boolean,
    private val fragment: SyncFragment
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = navigate()

    private fun navigate() {
        val action = if (useEventList) {
            EventListFragment.navDirection(false)
        } else {
            LandingPageFragment.navDirection()
        }
        try {
            // Popping up to and including nav_graph clears the whole back stack, so pressing back
            // cannot return to sync. Any exception from navigation is reported rather than thrown.
            fragment.findNavController().navigate(
                action,
                NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
