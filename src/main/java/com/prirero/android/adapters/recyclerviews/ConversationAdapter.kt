/*
 * Turns conversation rows into chat bubbles, date separators and system or call notices in a
 * RecyclerView. Each bind reads the current row with its previous and next neighbours, lets
 * setupViews fill in the text and time, and then lets themeView set margins, colours and the join
 * button. Binding an unread row also marks it in progress and runs the mark-as-read app script
 * from the navigation document. addMessage keeps the list ordered by timestamp and replaces a row
 * that has the same message id.
 */
package com.prirero.android.adapters.recyclerviews

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout as ChatRowLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.annimon.stream.IntStream
import com.google.android.material.button.MaterialButton
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.reraa17.R
import java.io.IOException
import common.setVisible
import o.ConversationPresenter
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.TrHelper

/**
 * participantsPidAndNames maps a sender pid to the display name shown in bold above other people's
 * messages. contrastModeHelper decides whether high-contrast colours replace the normal bubble and
 * text colours.
 */
class ConversationAdapter(
        navDoc: MessageNavDoc,
        private val viewModel: ConversationPresenter,
        private val participantsPidAndNames: Map<String, String>,
        private val contrastModeHelper: ContrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
) : RecyclerModelAdapter<ConversationRowInfo, ConversationAdapter.ConversationViewHolder>(navDoc) {
    /**
     * Translation key whose text replaces the time while a message is still being sent.
     */
    private val SENDING_KEY = "newmessage_nav.sending"

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ConversationViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // message row layout
        val view = inflater.inflate(R.layout.row_message, viewGroup, false)
        return ConversationViewHolder(view)
    }

    /**
     * At the first and last positions there is no neighbour, so a default-constructed row is used
     * in its place and the neighbour comparisons still run.
     */
    override fun onBindViewHolder(viewHolder: ConversationViewHolder, i: Int) {
        val current = list[i]
        val before = if (i != 0) list[i - 1] else ConversationRowInfo()
        val lastPosition = this.lastPosition
        // The row at i + 1 is read only when i is not the last position, which keeps the index in
        // range.
        val after = if (i != lastPosition) list[i + 1] else ConversationRowInfo()
        setupViews(viewHolder, current, before, after)
        // distinctSpacing is true when the sender changes or either row is a notification. For
        // example, two plain messages in a row from the same pid give false, so the tighter top
        // margin is used.
        themeView(viewHolder, current, current.senderPid != before.senderPid || isNotification(current) || isNotification(before))
    }

    fun setupViews(viewHolder: ConversationViewHolder, data: ConversationRowInfo, previousData: ConversationRowInfo, nextData: ConversationRowInfo) {
        // markAsRead changes the status away from unread before it runs the script, so binding the
        // same row again does not send a second request.
        if (data.status == UNREAD_VALUE) {
            try {
                markAsRead(data)
            } catch (e: IOException) {
                ErrorReporter.report(e)
            }

        }
        // Views are recycled, so the join button is hidden here every time and only themeView can
        // show it again. That is why setupViews must run before themeView.
        viewHolder.button.setVisible(false)
        val myMessage = isMessageMine(data)
        // The sender name is shown only on the first message of a run from the same sender, or
        // right after a notification.
        val isFirstMessage = data.senderPid != previousData.senderPid || isNotification(previousData)
        val isNotification = isNotification(data)
        val senderName = participantsPidAndNames[data.senderPid]
        // When the sender has no entry in the name map, the row falls through to the last branch
        // and shows only the plain text.
        if (!isNotification && !myMessage && senderName != null) {
            val messageBuilder = SpannableStringBuilder()
            if (isFirstMessage) {
                messageBuilder.append(senderName)
                // The bold span covers only the name, from 0 to its length, and not the newline or
                // the message text after it.
                messageBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, senderName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                messageBuilder.append("\n")
            }
            messageBuilder.append(data.text)
            viewHolder.body.text = messageBuilder
        } else if (isDateNotification(data)) {
            viewHolder.body.text = data.dateText
        } else if (isSystemNotification(data)) {
            viewHolder.body.text = data.systemText
        } else {
            viewHolder.body.text = data.text
        }
        if (!isNotification) {
            if (data.isSending) {
                var sending = TrHelper.getInstance().translate(SENDING_KEY)
                if (sending == SENDING_KEY)
                    sending = TrHelper.getInstance().translate(SENDING_KEY)
                viewHolder.time.text = sending
            } else {
                viewHolder.time.text = data.time
            }
        }
        // Only the last of several messages that share the same time string shows its time. With
        // times "10:02" then "10:02", the first row hides its time and the second shows it. A
        // sending row always shows its label.
        val lastMessageOfMinute = data.time == nextData.time
        viewHolder.time.setVisible(!isNotification && (!lastMessageOfMinute || data.isSending))
    }

    /**
     * Every property that a branch may change is reset first: top margin, compound drawable,
     * padding and time weight. Without this, a recycled view would keep the look of the row it
     * showed before.
     */
    fun themeView(viewHolder: ConversationViewHolder, data: ConversationRowInfo, distinctSpacing: Boolean) {
        super.themeView(viewHolder, data)
        val rowDirectives = this.rowDirectives
        val bodyParams = viewHolder.body.layoutParams as ChatRowLayout.LayoutParams
        val rowParams = viewHolder.chatRow.layoutParams as ChatRowLayout.LayoutParams
        // Converts dp values to pixels with the system density. At a density of 2.0, 16 becomes 32
        // px and 8 becomes 16 px.
        val margin1x = (16f * Resources.getSystem().displayMetrics.density).toInt()
        val margin1_5x = (8f * Resources.getSystem().displayMetrics.density).toInt()
        rowParams.topMargin = margin1_5x
        viewHolder.body.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        viewHolder.body.compoundDrawablePadding = (8f * Resources.getSystem().displayMetrics.density).toInt()
        val timeParams = viewHolder.time.layoutParams as? ChatRowLayout.LayoutParams
        timeParams?.weight = 0F
        // Notification rows get half weight and 12sp text. Call notices are checked first, so a
        // call row that also has system text gets bubble styling instead of the white system
        // style.
        if (isNotification(data)) {
            rowParams.weight = 0.5F
            viewHolder.body.textSize = 12F
            if (isChatNotification(data)) {
                rowParams.topMargin = if (!distinctSpacing) margin1_5x else margin1x
                buildConversationMessage(viewHolder, data, rowParams)
                if (isMessageMine(data)) {
                    viewHolder.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_white, 0, 0, 0)
                } else {
                    viewHolder.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_black, 0, 0, 0)
                }
                // The join button appears only on a callstart row while the view model is live and
                // the row has a call. Tapping it posts null to voidHandler.
                viewHolder.button.setVisible(isChatStart(data) && viewModel.isLive && data.hasCall)
                viewHolder.button.setOnClickListener { viewModel.voidHandler.postValue(null) }
            } else if (isDateNotification(data)) {
                // Date separators drop the bubble background and give the time view half weight.
                viewHolder.chatRow.background = null
                rowParams.topMargin = margin1x
                val params = viewHolder.time.layoutParams as? ChatRowLayout.LayoutParams
                params?.weight = 0.5F
            } else if (isSystemNotification(data)) {
                viewHolder.body.setTextColor(Color.WHITE)
                viewHolder.chatRow.background = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.shape_chat_bubble_notification)
                Themer.applyTextStyle("chat_notifications", viewHolder.body, rowDirectives, null)
            }
        } else {
            // Restores the text size captured when the holder was created, which undoes the 12sp
            // set on notification rows. The pixel unit is used because TextView.textSize returns
            // pixels.
            viewHolder.body.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.bodyTextSize)
            buildConversationMessage(viewHolder, data, rowParams)
        }
        // The parameters are assigned back so the margin and weight changes are applied to the
        // layout.
        viewHolder.body.layoutParams = bodyParams
        viewHolder.chatRow.layoutParams = rowParams
        // maximum message body width
        viewHolder.body.maxWidth = getResources(viewHolder).getDimension(2131165475).toInt()
    }

    /**
     * High contrast means any appearance other than Default. In that mode both bubble kinds are
     * tinted with Background2, their text uses Foreground1 and their links use Primary. In normal
     * mode, own messages use white links and others use black links. Own rows get weight 1 and
     * other rows get weight 0.
     */
    private fun buildConversationMessage(viewHolder: ConversationViewHolder, data: ConversationRowInfo, rowParams: ChatRowLayout.LayoutParams) {
        viewHolder.body.autoLinkMask = Linkify.EMAIL_ADDRESSES or Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES
        val highContrast = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default
        val myMessage = isMessageMine(data)
        if (myMessage) {
            val backgroundDrawable = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.shape_chat_bubble_mine)
            if (backgroundDrawable != null && highContrast) {
                backgroundDrawable.setTint(contrastModeHelper.colorOr(ContrastModeColor.Background2))
            }
            viewHolder.chatRow.background = backgroundDrawable

            // font color of own messages
            val fontColor = if (highContrast) contrastModeHelper.colorOr(ContrastModeColor.Foreground1) else ContextCompat.getColor(viewHolder.itemView.context, R.color.chat_text_mine)
            viewHolder.body.setTextColor(fontColor)
            rowParams.weight = 1f
            val linkColorMine = if (highContrast) contrastModeHelper.colorOr(ContrastModeColor.Primary) else Color.WHITE
            viewHolder.body.setLinkTextColor(linkColorMine)
        } else {
            val backgroundDrawable = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.shape_chat_bubble_others)
            if (backgroundDrawable != null && highContrast) {
                backgroundDrawable.setTint(contrastModeHelper.colorOr(ContrastModeColor.Background2))
            }
            viewHolder.chatRow.background = backgroundDrawable

            // font color of other participants' messages
            val fontColor = if (highContrast) contrastModeHelper.colorOr(ContrastModeColor.Foreground1) else ContextCompat.getColor(viewHolder.itemView.context, R.color.chat_text_others)
            viewHolder.body.setTextColor(fontColor)
            rowParams.weight = 0f
            val linkColorOthers = if (highContrast) contrastModeHelper.colorOr(ContrastModeColor.Primary) else Color.BLACK
            viewHolder.body.setLinkTextColor(linkColorOthers)
        }
    }

    fun getResources(viewHolder: ConversationViewHolder): Resources {
        return viewHolder.itemView.context.resources
    }

    //
    // UTILITIES
    //

    private val myPid: String
        get() {
            // Gives an empty string when the session event is not initialized or has no pid.
            val session = DatadogUserInfoProvider.deserializer
            return if (session.isEventInitialized) session.event.pid ?: "" else ""
        }

    private fun isMessageMine(data: ConversationRowInfo): Boolean {
        return myPid == data.senderPid
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a row counts as a notification only when it has a
     * non-empty date or system text.
     */
    private fun isNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.dateText) || !TextUtils.isEmpty(data.systemText)
    }

    private fun isDateNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.dateText)
    }

    private fun isSystemNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.systemText)
    }

    private fun isChatNotification(data: ConversationRowInfo): Boolean {
        // The four call event types that are drawn as call notices with a webcam icon.
        return data.type == "callstart" || data.type == "callstop" || data.type == "calljoin" || data.type == "callpart"
    }

    private fun isChatStart(data: ConversationRowInfo): Boolean {
        return data.type == "callstart"
    }

    @Throws(IOException::class)
    private fun markAsRead(conversationData: ConversationRowInfo) {
        // The status is set before the script runs so that later binds skip this row.
        conversationData.status = IN_PROGRESS
        val messageId = conversationData.messageId
        val conversationId = conversationData.conversationId
        markAsRead(messageId, conversationId)
    }

    @Throws(IOException::class)
    private fun markAsRead(messageId: String, conversationId: String) {
        val messageReadInfo = HashMap<String, String>()
        // The message id is sent under the parent_mail key and the conversation id under
        // conversation_id.
        messageReadInfo["parent_mail"] = messageId
        messageReadInfo["conversation_id"] = conversationId
        runMarkMessageReadAppScript(messageReadInfo)
    }

    private fun runMarkMessageReadAppScript(messageReadInfo: Map<String, Any>) {
        // The read info and version 4 are added to the params returned by cloneParams, and the
        // result is set back on the shared descriptor before it runs. Any failure is reported and
        // not rethrown, so binding goes on.
        val appScriptDescriptor = (navDoc as MessageNavDoc).actions.markMessageAsRead
        val params = appScriptDescriptor.cloneParams()
        params["messageReadInfo"] = messageReadInfo
        params["version"] = 4
        appScriptDescriptor.params = params
        try {
            DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(appScriptDescriptor)
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }

    }

    /**
     * Rows with an empty message id are ignored. A matching id replaces the row at its current
     * index. Any other row is inserted before the first row with a strictly greater timestamp. For
     * example, with timestamps [10, 20, 30] a new row stamped 20 goes to index 2, after the
     * existing 20.
     */
    fun addMessage(newRowInfo: ConversationRowInfo) {
        if (TextUtils.isEmpty(newRowInfo.messageId)) {
            return
        }
        // first position holding the same message
        val existing = IntStream.range(0, list.size).filter { i -> list[i].messageId == newRowInfo.messageId }.findFirst()
        val existingItemIndex = if (existing.isPresent) existing.asInt else -1
        if (existingItemIndex != -1) {
            replaceItem(newRowInfo, existingItemIndex)
            return
        }
        // first position holding a newer message, or the end of the list
        val firstNewer = IntStream.range(0, list.size).filter { i -> list[i].timestamp > newRowInfo.timestamp }.findFirst()
        val size = list.size
        val position = if (firstNewer.isPresent) firstNewer.asInt else size
        addItem(position, newRowInfo)
    }

    /**
     * Throws IllegalStateException when the list is empty.
     */
    val lastItem: ConversationRowInfo
        get() {
            check(!isEmpty()) { "Previous message is required to reply!" }
            return getItem(lastPosition) as ConversationRowInfo
        }


    /**
     * bodyTextSize records the body text size in pixels as inflated, before any theming changes
     * it. themeView uses it to restore message rows.
     */
    class ConversationViewHolder(view: View) : RecyclerModelAdapter.ViewHolder(view) {
        val chatRow: ChatRowLayout = view.findViewById(R.id.chat_row)
        val body: TextView = view.findViewById(R.id.body)
        val bodyTextSize: Float = body.textSize
        val time: TextView = view.findViewById(R.id.time)
        val button: MaterialButton = view.findViewById(R.id.join_video_chat)

        init {
            // The join label is translated once, when the holder is created.
            button.text = TrHelper.getInstance().translate("video_calls.labels.join")
        }
    }

    companion object {
        protected val TAG: String = ConversationAdapter::class.java.simpleName
        private const val UNREAD = "unread"
        private const val IN_PROGRESS = "in_progress"
        /**
         * setupViews compares a row's status with UNREAD_VALUE, and markAsRead replaces that
         * status with IN_PROGRESS.
         */
        const val UNREAD_VALUE = "unread"
        const val READ_VALUE = "read"
    }
}
