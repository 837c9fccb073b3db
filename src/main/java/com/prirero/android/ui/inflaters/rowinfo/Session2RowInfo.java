/*
 * A session row variant that adds detail, queue, timing and tag styling texts to the shared
 * session row fields.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class Session2RowInfo extends BaseSessionRowInfo {

    private static final long serialVersionUID = -1204500760091969706L;

    public String detail;

    public String description;

    public String info;

    public String sessionInfo;

    public String sessionExtra;

    public String metadata;

    public String queueItem;

    /**
     * A boxed Boolean, so it stays null until it is set, unlike the String rating in
     * SessionRowInfo.
     */
    public Boolean rating;
    public String start;
    public String registered;
    public String tag;
    public String tagText;
    public String tagColor;
    public String tagTitleColor;
    public String tagBorderColor;
    public String imageBackgroundColor;
}
