package com.prirero.android.leads

import o.aq

/**
 * Stores the edited search text.
 */
internal class SearchTextChangeHandler(
    private val searchTextDelegate: aq<String>,
) : (String) -> Unit {

    /**
     * Every edit is stored as given, with no trimming; an empty string is stored as well.
     */
    override fun invoke(text: String) {
        setSearchText(searchTextDelegate, text)
    }
}
