/*
 * Holds the display values of a basic row (texts, image references, scale mode, background and
 * swipe actions) as public fields that callers fill and read directly, inheriting rawData and Java
 * serialization from RowInfo.
 */
package com.prirero.android.ui.inflaters.rowinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.SwipeAction;
import com.prirero.android.utils.image.ScaleMode;

import java.util.List;

/** message_row, small_content_row */
public class BaseRowInfo extends RowInfo {
    /**
     * Changing this id makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -104890284496448811L;
    public String title;
    public String subtitle;
    public String badge;
    public String img;
    public String placeHolder;
    public ScaleMode imageScaleMode;
    public String backgroundImage;

    /**
     * Jackson maps this list to the JSON key swipe_actions rather than to the field name.
     */
    @JsonProperty("swipe_actions")
    public List<SwipeAction> swipeActions;

    /**
     * Prints the base fields and the inherited rawData but not swipeActions; strings are wrapped
     * in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "BaseRowInfo{" +
                "title='" + title + '\'' +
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
