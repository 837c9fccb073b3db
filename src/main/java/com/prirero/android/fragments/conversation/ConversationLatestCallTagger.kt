/*
 * Makes the fragment's tagLatestCallStartForUI callable as a suspend function, forwarding the
 * result list unchanged.
 */
package com.prirero.android.fragments.conversation

class ConversationLatestCallTagger(private val fragment: ConversationNavFragment) {

    suspend operator fun invoke(result: List<MutableMap<String, Any?>>) {
        fragment.tagLatestCallStartForUI(result)
    }

}
