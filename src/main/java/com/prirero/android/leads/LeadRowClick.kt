/*
 * Turns a row click into onLeadClicked called with this row's lead id.
 */
package com.prirero.android.leads

internal class LeadRowClick(
    private val onLeadClicked: (String) -> Unit,
    private val lead: Lead
) : () -> Unit {

    override fun invoke(): Unit {
        onLeadClicked(lead.id)
    }
}
