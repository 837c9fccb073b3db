/*
 * Receives parsed session rows and clears the fragment's previous day data and pager pages. It
 * then builds the new pages in a coroutine bound to the fragment lifecycle.
 */
package com.prirero.android.fragments

import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch

class SessionsPageListCallback(
    private val fragment: SessionsNavFragment
) : Function1<List<Map<String, Any?>>, Unit> {

    override fun invoke(responses: List<Map<String, Any?>>) {
        renderPages(responses)
    }

    fun renderPages(sessions: List<Map<String, Any?>>) {
        fragment.allDaysSessionData?.clear()
        fragment.pagerAdapter?.clear()

        val coroutineScope = fragment.lifecycle.coroutineScope
        // This scope is cancelled when the lifecycle is destroyed, which stops an unfinished load.
        coroutineScope.launch {
            val sessionsPageLoader = SessionsPageLoader(fragment, sessions)
            sessionsPageLoader.load()
        }
    }

}
