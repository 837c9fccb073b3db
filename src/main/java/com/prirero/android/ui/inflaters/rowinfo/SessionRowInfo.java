/*
 * A session row variant that holds detail texts, a session token, tag and track colors and theme
 * identifiers, all as Strings, on top of the shared session row fields.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class SessionRowInfo extends BaseSessionRowInfo {

    /**
     * Changing this id makes earlier serialized SessionRowInfo objects fail to deserialize.
     */
    private static final long serialVersionUID = -7715658411919219621L;
    public String detail;
    public String description;
    public String rating;
    public String sessionToken;
    public String sessionInfo;
    public String sessionExtra;


    public String metadata;
    public String tag;
    public String tagColor;
    public String tagTitleColor;
    public String tagBorderColor;
    public String trackIndicatorColor;
    public String start;
    public String registered;
    public String themeId;
    public String themeRole;
    public String themeClass;

}
