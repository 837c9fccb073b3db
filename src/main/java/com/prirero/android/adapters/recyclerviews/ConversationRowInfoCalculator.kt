/*
 * Builds a chat row's ConversationRowInfo on top of the base factory's preCalculateRow. Every
 * field is read through value, which renders the key's mustache template when one is set and
 * otherwise takes the raw value as a string. The number and flag fields are then parsed from that
 * text.
 */
package com.prirero.android.adapters.recyclerviews

import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.android.utils.RenderValues
import rows.MustacheRowFactory

/**
 * The chat's row calculator: a post's row info from the document's templates (a key without a
 * template takes the post's own value of that key).
 */
class ConversationRowInfoCalculator : MustacheRowFactory<ConversationRowInfo>() {
    override fun createInfoObject(): ConversationRowInfo = ConversationRowInfo()

    override fun preCalculateRow(values: RenderValues): ConversationRowInfo {
        val info = super.preCalculateRow(values)
        info.title = value(values, "title")
        info.subtitle = value(values, "subtitle")
        info.metadata = value(values, "metadata")
        info.img = value(values, "img")
        info.status = value(values, "status")
        info.badge = value(values, "badge")
        info.senderPid = value(values, "sender_pid")
        info.text = value(values, "text")
        info.dateText = value(values, "date_text")
        info.systemText = value(values, "system_text")
        info.time = value(values, "time")
        info.type = value(values, "type")
        info.messageId = value(values, "message_id")
        info.conversationId = value(values, "conversation_id")
        // A missing or non-numeric value, such as "12a", leaves the time at 0.
        info.timestamp = value(values, "timestamp")?.toLongOrNull() ?: 0L
        info.sentAt = value(values, "sent_at")?.toLongOrNull() ?: 0L
        // Only "true", in any letter case, sets the flag; "yes" or a missing value gives false.
        info.isSending = value(values, "is_sending")?.toBoolean() == true
        info.hasCall = value(values, "has_call")?.toBoolean() == true
        return info
    }

    /**
     * Null templates count as no template, so the raw value is used.
     */
    private fun value(values: RenderValues, key: String): String? =
        if (mustacheTemplates?.containsKey(key) == true) renderString(values, key) else values[key]?.toString()
}
