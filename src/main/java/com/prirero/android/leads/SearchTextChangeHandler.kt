/*
 * Writes each edited search string into the shared state that SearchField reads and
 * SearchSubmitHandler submits.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

/**
 * Stores the edited search text.
 */
internal class SearchTextChangeHandler(
    private val searchTextDelegate: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(text: String) {
        searchTextDelegate.value = text
    }
}
