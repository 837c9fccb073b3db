/*
 * Adds a position text to the basic row and overrides toString so that it is printed first.
 */
package com.prirero.android.ui.inflaters.rowinfo;

/** person_row */
public class PersonRowInfo extends BaseRowInfo {

    public String position;

    /**
     * Labels the output PersonRowInfo and lists the same fields as BaseRowInfo.toString, leaving
     * out swipeActions.
     */
    @Override
    public String toString() {
        return "PersonRowInfo{" +
                "position='" + position + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", badge='" + badge + '\'' +
                ", img='" + img + '\'' +
                ", placeHolder='" + placeHolder + '\'' +
                ", imageScaleMode=" + imageScaleMode +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", rawData=" + rawData +
                '}';
    }
}
