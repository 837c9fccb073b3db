/*
 * Handles a tap on the search icon. A non-empty query is cleared in both the view model and the
 * shared text, and only an empty query hides the keyboard and flips search open or closed.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Clears a non-empty search; otherwise hides the keyboard and toggles the search bar.
 */
internal class SearchIconClickHandler(
    private val fragment: LeadsListFragment,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchTextDelegate: MutableState<String>,
    private val searchOpenDelegate: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // With the text "abc", a first tap clears it and a second tap closes search.
        if (searchTextDelegate.value.length > 0) {
            fragment.viewModel.onClearSearch()
            searchTextDelegate.value = ""
        } else {
            keyboardController?.hide()
            searchOpenDelegate.value = !searchOpenDelegate.value
        }
    }
}
