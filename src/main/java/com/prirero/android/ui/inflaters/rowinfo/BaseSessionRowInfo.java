package com.prirero.android.ui.inflaters.rowinfo;

public class BaseSessionRowInfo extends BaseRowInfo {

    private static final long serialVersionUID = -2293825547664004228L;
    public String timeLabel;
    /**
     * Primitive, so an absent value stays false.
     */
    public boolean highlighted;
    /** The pagination key of the row (its day), rendered by the sessions calculator. */
    public String sessionRowKey;
    public boolean expanded;
}
