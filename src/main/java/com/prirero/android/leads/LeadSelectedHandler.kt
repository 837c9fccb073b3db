/*
 * Forwards a lead's id to the view model when its selection is toggled.
 */
package com.prirero.android.leads

internal class LeadSelectedHandler(private val fragment: LeadsListFragment) : (String)->Unit {
    override fun invoke(id: String) = fragment.viewModel.onLeadSelected(id)
}
