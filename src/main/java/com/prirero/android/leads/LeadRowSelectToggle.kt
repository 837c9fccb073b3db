/*
 * Ignores the checked value and always passes lead.id, so turning the switch on and off triggers
 * the same callback.
 */
package com.prirero.android.leads

internal class LeadRowSelectToggle(
    private val onLeadSelected: (String) -> Unit,
    private val lead: Lead
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean): Unit {
        onLeadSelected(lead.id)
    }
}
