package com.prirero.android.leads

import o.getAvailableLocales

/**
 * Shows the add-lead button unless the list is in its empty state.
 */
internal class AddLeadContent(
    private val isInEmptyState: Boolean,
    private val fragment: LeadsListFragment,
) : (getAvailableLocales, Int) -> Unit {

    override fun invoke(composer: getAvailableLocales, key2: Int) {
        // Skip when the masked flags equal 2 and the composer check passes.
        if (key2 and 0xb == 2 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        // In the empty state no add button is shown.
        if (!isInEmptyState) {
            fragment.AddLeadButton(composer, 8)
        }
    }
}
