package com.prirero.android.leads

import o.aq
import o.r3

/**
 * Hides the keyboard and runs the search with the current search text.
 */
internal class SearchSubmitHandler(
    private val keyboardController: r3?,
    private val fragment: LeadsListFragment,
    private val searchTextDelegate: aq<String>,
) : (String) -> Unit {

    /**
     * The text argument is ignored; the search uses the delegate's value.
     */
    override fun invoke(text: String) {
        keyboardController?.native_onBookmarkMouseUpEvent()
        // The keyboard is hidden first, so it goes away even if onSearch throws.
        fragment.viewModel.onSearch(searchText(searchTextDelegate))
    }
}
