package com.prirero.android.leads

import o.aq
import o.r3

/**
 * Clears a non-empty search; otherwise hides the keyboard and toggles the search bar.
 */
internal class SearchIconClickHandler(
    private val fragment: LeadsListFragment,
    private val keyboardController: r3?,
    private val searchTextDelegate: aq<String>,
    private val searchOpenDelegate: aq<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Non-empty text is cleared and the bar stays open, and the keyboard is not hidden in this
        // case.
        if (searchText(searchTextDelegate).length > 0) {
            fragment.viewModel.onClearSearch()
            setSearchText(searchTextDelegate, "")
        } else {
            keyboardController?.native_onBookmarkMouseUpEvent()
            // Toggle from the current flag, so a click closes the bar when it is open.
            setSearchOpen(searchOpenDelegate, !isSearchOpen(searchOpenDelegate))
        }
    }
}
