package com.prirero.android.leads

import kotlinx.coroutines.CoroutineScope
import o.aq
import o.r3

/**
 * Hides the keyboard and closes the search bar.
 */
internal class OnSearchCloseCoroutine(
    private val keyboardController: r3?,
    private val searchOpenDelegate: aq<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The keyboard step does nothing when keyboardController is null; the bar is closed either
     * way.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        keyboardController?.native_onBookmarkMouseUpEvent()
        // Closing only sets the flag; the search text in the delegate is kept.
        setSearchOpen(searchOpenDelegate, false)
    }
}
