/*
 * Drives ConversationAdapter directly through addMessage and its view-holder calls, with no
 * activity around it. The first test feeds rows in a tricky order: one shares a timestamp with an
 * earlier row, one repeats an id and one has no id. It then reads the result back from
 * adapter.list and itemCount. The second test binds a date row and then a message row into one
 * holder, and compares the body size with a fresh holder's.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.prirero.android.R
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import o.ConversationPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A conversation's rows: new messages go in time order after equal times, a known message is replaced, one without an id is dropped. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsAdapterTest {

    /**
     * Sets only the three fields the tests look at; the id may be null so the drop rule can be
     * exercised.
     */
    private fun row(id: String?, at: Long, text: String) = ConversationRowInfo().apply { messageId = id; timestamp = at; this.text = text }

    @Test
    fun messagesAreKeptInTimeOrder() {
        val doc = MessageNavDoc()
        val adapter = ConversationAdapter(doc, ConversationPresenter(doc, "c1"), mapOf("p2" to "Bob"))
        listOf(row("a", 10, "first"), row("b", 20, "second"), row("c", 30, "last")).forEach { adapter.addMessage(it) }

        // Timestamp 20 ties with row b, so d goes after b and before c, giving the order a, b, d,
        // c.
        adapter.addMessage(row("d", 20, "also second"))
        // Same id as b, so b's text is replaced where it stands and the count stays at 4.
        adapter.addMessage(row("b", 20, "second, edited"))
        // Dropped for lacking an id, even though timestamp 5 would have put it first.
        adapter.addMessage(row(null, 5, "no id"))

        assertEquals(listOf("first", "second, edited", "also second", "last"), adapter.list.map { it.text })
        assertEquals(4, adapter.itemCount)
    }

    @Test
    fun aMessageBoundAfterADateRowGetsTheBodyTextSizeBack() {
        val doc = MessageNavDoc()
        val adapter = ConversationAdapter(doc, ConversationPresenter(doc, "c1"), mapOf("p2" to "Bob"))
        adapter.addMessage(row("d", 10, "").apply { dateText = "Today" })
        adapter.addMessage(row("a", 20, "hello"))
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PrireRo))
        // A holder that has never been bound gives the reference body text size.
        val bodyTextSize = adapter.onCreateViewHolder(parent, 0).body.textSize
        val holder = adapter.onCreateViewHolder(parent, 0)

        // Binding the date row first may change body's size; binding the message afterwards must
        // restore it.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)

        assertEquals(bodyTextSize, holder.body.textSize, 0f)
    }
}
