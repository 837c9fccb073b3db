/*
 * Fills the top bar's action slot, after an early-exit check on key2, with fragment's search
 * button unless the list is in its empty state, wiring its click to a SearchIconClickHandler over
 * the shared search text and open state.
 */
package com.prirero.android.leads

import o.aq
import o.getAvailableLocales
import o.getShortValue
import o.r3

/**
 * Top bar actions: the search button, unless the list is in its empty state.
 */
internal class EmptyStateContent(
    private val isInEmptyState: Boolean,
    private val fragment: LeadsListFragment,
    private val searchOpenDelegate: aq<Boolean>,
    private val keyboardController: r3?,
    private val searchTextDelegate: aq<String>,
) : (getShortValue, getAvailableLocales, Int) -> Unit {

    override fun invoke(scope: getShortValue, composer: getAvailableLocales, key2: Int) {
        // Returns early, after isDecided, when key2 and 0x51 equals 16 (for example key2 = 18) and
        // ClassifierNamePolicySHORT() is true.
        if (key2 and 0x51 == 16 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        if (!isInEmptyState) {
            fragment.SearchButton(
                isSearchOpen(searchOpenDelegate),
                SearchIconClickHandler(fragment, keyboardController, searchTextDelegate, searchOpenDelegate),
                composer, 512
            )
        }
    }
}
