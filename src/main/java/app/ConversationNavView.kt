/*
 * Drives a conversation screen made of a RecyclerView of messages filled from the bottom and a
 * ReplyEditText for writing replies. The inner Holder looks up both views once and sets the list's
 * layout, and every method here works through it. setupReplyField sets the reply field's hint,
 * contrast mode and text watcher, then applies the theme. setAdapter and setListener attach the
 * adapter and the reply listener from outside. consumeReplyText hands out the typed text and
 * clears the field, and onSendMessageFailed reports a failed send and shows a toast.
 */
package app

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.reraa17.R
import common.NavView
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.ReplyEditText
import o.TrHelper
import shared.ErrorToast

class ConversationNavView(
    fragment: ConversationNavFragment,
    doc: MessageNavDoc,
    view: View
) : NavView<MessageNavDoc, ConversationNavFragment>(fragment, doc, view) {

    private val holder = Holder(view)
    private val contrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
    @JvmField
    var adapter: ConversationAdapter? = null

    init {
        // Puts version 3 into the data source's parameter map when the view is constructed.
        navDoc.getDataSource().getParams()["version"] = 3
    }

    fun setupReplyField() {
        holder.editText.setHint(TrHelper.getInstance().translate("wv.mail.write_a_reply"))
        holder.editText.applyContrastMode(contrastModeHelper)
        holder.editText.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val hasChars = s.isNotEmpty()
                holder.editText.isEnabled = hasChars
            }
            override fun afterTextChanged(s: Editable) {}
        })
        applyTheme()
    }

    fun consumeReplyText(): String {
        // Reads the text before clearing the field; swapping the two steps would lose what the
        // user typed.
        val text = holder.editText.inputField.text.toString()
        holder.editText.setText("")
        return text
    }

    fun onSendMessageFailed(throwable: Throwable) {
        ErrorReporter.report(throwable)

        ErrorToast.show(1282, "conversation_nav.send_message_failed")
    }

    override fun applyTheme() {
        super.applyTheme()
        initViewTreeOwners()
        // Runs after the base theming and the view tree owner setup, and picks the nav theme by
        // the document's navtype for the list background.
        val theme = ThemeHelper.getInstance().requireTheme().getNav(navDoc.navtype)
        // The reply field gets NullNode instead of the nav theme, so only the Background3 contrast
        // color argument is passed for it, while the list below uses the nav theme.
        Themer.applyViewBackground(holder.editText, NullNode.instance, ContrastModeColor.Background3)
        Themer.applyRecyclerBackground("list", holder.list, theme, ContrastModeColor.Background3)
    }

    override fun refresh() {
        super.refresh()
    }

    fun setAdapter(adapter: ConversationAdapter) {
        this.adapter = adapter
        holder.list.setAdapter(adapter)
    }

    fun scrollTo(position: Int) {
        // Positions zero and below are ignored, so scrollTo(0) does nothing.
        if (position > 0) {
            holder.list.smoothScrollToPosition(position)
        }
    }

    fun setListener(listener: ReplyEditText.Listener) {
        holder.editText.setListener(listener)
    }

    override fun getViewHolder(): NavView.ViewHolder = holder

    /**
     * Property initializers and init blocks run top to bottom, so list must be declared before the
     * init block that gives it its layout manager.
     */
    inner class Holder(view: View) : NavView.ViewHolder(view) {
        val list: RecyclerView = view.findViewById(R.id.list)

        init {
            view.findViewById<View>(R.id.image)
        }

        val editText: ReplyEditText = view.findViewById(R.id.action_edit_text)

        init {
            val layoutManager = LinearLayoutManager(view.context)
            // Fills the list from the bottom edge, so a short list sits at the bottom and the last
            // item starts in view.
            layoutManager.setStackFromEnd(true)
            list.setLayoutManager(layoutManager)
        }
    }
}
