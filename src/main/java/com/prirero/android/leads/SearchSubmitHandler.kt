package com.prirero.android.leads

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Hides the keyboard and runs the search with the current search text.
 */
internal class SearchSubmitHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val fragment: LeadsListFragment,
    private val searchTextDelegate: MutableState<String>,
) : (String) -> Unit {

    /**
     * The text argument is ignored; the search uses the delegate's value.
     */
    override fun invoke(text: String) {
        keyboardController?.hide()
        // The keyboard is hidden first, so it goes away even if onSearch throws.
        fragment.viewModel.onSearch(searchTextDelegate.value)
    }
}
