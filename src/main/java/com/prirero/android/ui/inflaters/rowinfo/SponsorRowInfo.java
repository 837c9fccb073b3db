/*
 * Adds a sponsor category, int detail and action values, and label colors to the basic row.
 */
package com.prirero.android.ui.inflaters.rowinfo;

/** Item_event_sponsors */
public class SponsorRowInfo extends BaseRowInfo {

    public String category;
    public int detail;
    public int customActionResult;
    public String label;
    public int labelBackgroundColor;
    public int labelTextColor;
}
