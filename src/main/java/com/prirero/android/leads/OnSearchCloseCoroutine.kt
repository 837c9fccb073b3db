/*
 * Suspending action that hides the soft keyboard, when a controller is present, and then marks
 * search as closed.
 */
package com.prirero.android.leads

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Hides the keyboard and closes the search bar.
 */
internal class OnSearchCloseCoroutine(
    private val keyboardController: SoftwareKeyboardController?,
    private val searchOpenDelegate: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null controller only skips hiding; search still closes.
        keyboardController?.hide()
        searchOpenDelegate.value = false
    }
}
