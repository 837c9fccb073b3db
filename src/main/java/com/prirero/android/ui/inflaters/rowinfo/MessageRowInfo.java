/*
 * Extends the basic row with message texts and int colors for level, text and label; BaseRowInfo's
 * toString leaves all of these out.
 */
package com.prirero.android.ui.inflaters.rowinfo;

/** message_row */
public class MessageRowInfo extends BaseRowInfo {

    public String description;
    public String detail;
    public String rating;
    public String sender;
    public int customActionResult;
    public int sessionInfo;
    public String body;
    public String time;
    public String status;
    public String level;
    public int levelColor;
    public int textColor;
    public String label;
    public int labelBackgroundColor;
    public int labelTextColor;

}
