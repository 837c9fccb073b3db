/*
 * Forwards a clicked lead's id to the fragment view model's click handler.
 */
package com.prirero.android.leads

internal class LeadClickedHandler(private val fragment: LeadsListFragment) : (String)->Unit {
    override fun invoke(id: String) = fragment.viewModel.onLeadClicked(id)
}
