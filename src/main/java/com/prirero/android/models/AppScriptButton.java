/*
 * Describes one toolbar button read from JSON (icon, label and its side, order, selection,
 * disabled state and action) and builds its view. addAction inflates a button layout, styles it
 * from a FooterToolbarText and arranges icon and label by labelPosition. It attaches a click
 * listener only when the button is enabled, then adds the result to the parent view group.
 */
package com.prirero.android.models;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.modules.feed.toolbar.FooterToolbarText;
import com.prirero.reraa17.R;

import java.io.Serializable;

import o.ImageLoader;
import common.TextAppearanceHelper;

public class AppScriptButton implements Serializable {

    private static final long serialVersionUID = -1260681823461781157L;

    /**
     * Image alpha values on the 0-255 scale: full for enabled buttons, about half for disabled
     * ones.
     */
    private static final int NO_OPACITY = 255;
    private static final int HALF_OPACITY = 127;

    private String iconUrl;

    @JsonProperty("order")
    private int order;

    /**
     * JSON "left" and "right" map to these constants, and toString gives back the same text.
     */
    enum LabelPosition {
        @JsonProperty("left") LEFT("left"),
        @JsonProperty("right") RIGHT("right");

        private String value;

        LabelPosition(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    @JsonProperty("label_position")
    private LabelPosition labelPosition = LabelPosition.RIGHT;

    private String label;

    @JsonProperty("selected")
    private boolean selected;

    @JsonProperty("disabled")
    private boolean disabled;

    @JsonProperty("action")
    private AppScriptInfo action;

    public String getIconUrl() {
        return iconUrl;
    }

    @JsonProperty("icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    @JsonProperty("label")
    @JsonDeserialize(as = String.class)
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public AppScriptInfo getAction() {
        return action;
    }

    /**
     * Uses a FooterToolbarText built from the parent's context for styling.
     */
    public void addAction(final ViewGroup parentViewGroup, final BlockCreator.BlockViewHolder viewHolder, final BlockInfo blockInfo, final AppScriptButtonClickListener.OnResult onResult) {
        addAction(parentViewGroup, viewHolder, blockInfo, onResult, new FooterToolbarText(parentViewGroup.getContext()));
    }

    public void addAction(final ViewGroup parentViewGroup, final BlockCreator.BlockViewHolder viewHolder, final BlockInfo blockInfo, final AppScriptButtonClickListener.OnResult onResult, final FooterToolbarText toolbarText) {
        final RelativeLayout actionLayout = (RelativeLayout) LayoutInflater.from(parentViewGroup.getContext()).inflate(2131624161, parentViewGroup, false);

        // The two checks are independent; when both hold, the left and right padding are both
        // zeroed.
        if (toolbarText.getRemoveLeftParentPadding()){
            actionLayout.setPadding(0, actionLayout.getPaddingTop(), actionLayout.getPaddingRight(), actionLayout.getPaddingBottom());
        }
        if (toolbarText.getRemoveRightParentPadding()){
            actionLayout.setPadding(actionLayout.getPaddingLeft(), actionLayout.getPaddingTop(), 0, actionLayout.getPaddingBottom());
        }
        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless selectable background to a resource id for pressed
        // feedback.
        parentViewGroup.getContext().getTheme()
            .resolveAttribute(android.R.attr.selectableItemBackgroundBorderless , outValue, true);
        actionLayout.setBackgroundResource(outValue.resourceId);

        final TextView tvLabel = (TextView) actionLayout.findViewById(R.id.tvActionLabel);

        // A style of 0 means none; the style goes on first so that the size and color set below
        // override it.
        if (toolbarText.getLabelStyle() != 0){
            TextAppearanceHelper.INSTANCE.setTextAppearance(tvLabel, toolbarText.getLabelStyle());
        }

        tvLabel.setText(label);

        tvLabel.setContentDescription(label);
        // The size is taken as pixels, so toolbarText must supply it already converted.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarText.getTextSize());
        tvLabel.setTextColor(toolbarText.getTextColor());

        final ImageView ivIcon = (ImageView) actionLayout.findViewById(R.id.ivActionIcon);

        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams tvLabelLayoutParams = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        RelativeLayout.LayoutParams ivIconLayoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();

        // An empty or null iconUrl hides the icon; a shown icon's description is the action path,
        // so action must be set in that case.
        if (!TextUtils.isEmpty(iconUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iconUrl, ivIcon);

            ivIcon.setContentDescription(action.getPath());
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // LEFT puts the label at the parent's left edge with the icon to its right; RIGHT and any
        // other value put the icon at the left and the label after it. getDimension returns pixels
        // as a float, so a value of 8.75 is cut to 8.
        switch (labelPosition) {
            case LEFT:
                tvLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvLabelLayoutParams.rightMargin = (int) parentViewGroup.getContext().getResources().
                        getDimension(2131165432);
                ivIconLayoutParams.addRule(RelativeLayout.RIGHT_OF, tvLabel.getId());
                break;
            case RIGHT:
            default:
                ivIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ivIconLayoutParams.rightMargin = (int) parentViewGroup.getContext().getResources().
                        getDimension(2131165432);
                tvLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
        }

        // These margins apply to the whole button within the parent.
        actionLayoutParams.leftMargin = toolbarText.getMarginLeft();
        actionLayoutParams.rightMargin = toolbarText.getMarginRight();

        ivIcon.setLayoutParams(ivIconLayoutParams);
        tvLabel.setLayoutParams(tvLabelLayoutParams);

        actionLayout.setLayoutParams(actionLayoutParams);

        // The tag carries the action path, so action must be non-null here whether or not an icon
        // is shown.
        actionLayout.setTag(action.getPath());

        // A disabled button gets a half-transparent icon and no click listener.
        if (!isDisabled()) {
            ivIcon.setImageAlpha(NO_OPACITY);
            actionLayout.setOnClickListener(new AppScriptButtonClickListener(null, blockInfo, this, viewHolder, onResult));
        } else {
            ivIcon.setImageAlpha(HALF_OPACITY);
        }

        parentViewGroup.addView(actionLayout);
    }
}
