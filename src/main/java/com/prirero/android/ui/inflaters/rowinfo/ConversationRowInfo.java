/*
 * Carries the display and message values of a conversation row in public fields, apart from
 * BaseRowInfo, while keeping rawData and serialization from RowInfo.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class ConversationRowInfo extends RowInfo {
    private static final long serialVersionUID = -5615889567293919111L;

    public String title;
    public String subtitle;
    public String metadata;
    public String img;
    public String status;
    public boolean detail;
    /**
     * A plain String here, not the ScaleMode type that BaseRowInfo uses.
     */
    public String imageScaleMode;
    public String backgroundImage;
    public String badge;
    public String customActionResult;
    public boolean placeHolder;
    public long rating;
    public String senderPid, text, dateText, systemText, time, type, messageId, conversationId;
    public long timestamp, sentAt;
    public boolean isSending, hasCall;
}
