/*
 * Converts each post with the fragment's preCalculateRow, appends the rows, makes them the
 * adapter's list, then scrolls the view to the last item.
 */
package com.prirero.android.fragments.conversation

import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.ConversationNavView

class DisplayPostsBlock(private val handler: CoroutineExceptionHandler, private val fragment: ConversationNavFragment, private val rows: MutableList<ConversationRowInfo>, private val posts: List<Map<String, Any>>) {

    suspend fun run() {
        // Rows are pre-calculated off the main thread, then handed to the adapter.
        withContext(Dispatchers.IO + handler) {
            // Rows are appended, so any already in the list stay ahead of the new ones.
            posts.map { rows.add(fragment.preCalculateRow(it)) }
        }
        // Runs only after withContext returns, back on the caller's dispatcher.
        fragment.adapter.list = rows
        if (fragment.navView != null) {
            (fragment.navView as ConversationNavView).scrollTo(fragment.adapter.itemCount)
        }
    }

}
