package com.prirero.android.leads

import kotlinx.coroutines.CoroutineScope
import o.aq
import o.fo
import o.`fo$1`

/**
 * Requests focus for the search field while search is open.
 */
internal class FocusOnOpenEffect(
    private val focusRequester: fo,
    private val searchOpenDelegate: aq<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read when the effect runs, so no focus is requested if search was closed
        // meanwhile.
        if (isSearchOpen(searchOpenDelegate)) {
            focusRequester.findIgnoreUnknownProperties(`fo$1`.ProtoBufTypeBuilder)
        }
    }
}
