/*
 * Builds a toggle block that shows either a switch or a checkbox, chosen by the content's type
 * string, with a title and an optional subtitle laid out beside it. setupBlockView picks the
 * control, sets RelativeLayout rules for the text, sets the checked and enabled state and, for an
 * enabled block with a toggle action, runs that app script on each change. themeBlockView then
 * tints the chosen control from the directives, with built-in defaults. The view holder reports
 * the checked state of whichever control is visible as the block's input value.
 */
package com.prirero.android.models.block.common;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.reraa17.R;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;

import app.MustacheHelper;
import o.DatadogUserInfoProvider;
import o.ErrorReporter;

public class ToggleBlockCreator extends NewBlockCreator<ToggleContent, ToggleBlockCreator.ToggleViewHolder> {

    /**
     * Colour keys below are parsed with Color.parseColor, which throws IllegalArgumentException on
     * an unparseable string.
     */
    private static final String THEME_TOGGLE_OFF = "color_toggle_off";
    private static final String THEME_TOGGLE_ON = "color_toggle_on";
    private static final String THEME_TRACK_OFF = "color_track_off";
    private static final String THEME_TRACK_ON = "color_track_on";
    private static final String THEME_LABEL_COLOR = "color_label";
    private static final String THEME_TEXT_SIZE = "text_size";

    ToggleBlockCreator() {
    }

    @Override
    public ToggleBlockCreator setupBlockView() {
        super.setupBlockView();

        CompoundButton compoundButton;

        // Exactly one control is made visible, and compoundButton refers to it for the layout
        // rules and listener below.
        switch (Type.fromValue(getBlockContent().getType())) {
            case CHECKBOX:
                viewHolder.mSwitch.setVisibility(View.GONE);
                viewHolder.mCheckbox.setVisibility(View.VISIBLE);
                compoundButton = viewHolder.mCheckbox;
                break;
            case SWITCH:
                viewHolder.mSwitch.setVisibility(View.VISIBLE);
                viewHolder.mCheckbox.setVisibility(View.GONE);
                compoundButton = viewHolder.mSwitch;
                break;
            default:
                throw new RuntimeException("Toggle Block unsupported type (" + getBlockContent().getType() + ")");
        }

        // The existing params are changed in place, so the rules below add to whatever rules they
        // already hold.
        RelativeLayout.LayoutParams titleParams = ((RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams());
        RelativeLayout.LayoutParams subParams = ((RelativeLayout.LayoutParams) viewHolder.subtitle.getLayoutParams());

        // With a title, the title sits left of the control and the subtitle goes below the title.
        if (!TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(getBlockContent().getTitleText());
            titleParams.addRule(RelativeLayout.LEFT_OF, compoundButton.getId());
            subParams.addRule(RelativeLayout.BELOW, viewHolder.titleView.getId());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
            // Without a title, the subtitle is centred vertically.
            subParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (!TextUtils.isEmpty(getBlockContent().getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(getBlockContent().getSubtitle());
            subParams.addRule(RelativeLayout.LEFT_OF, compoundButton.getId());
            // With a subtitle, the title is pinned to the top so the pair stacks; with only a
            // title, the title is centred vertically instead.
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        viewHolder.titleView.setLayoutParams(titleParams);
        viewHolder.subtitle.setLayoutParams(subParams);

        // A disabled toggle always shows unchecked: selected true with enabled false gives false.
        compoundButton.setChecked(getBlockContent().isSelected() && getBlockContent().isEnabled());
        compoundButton.setEnabled(getBlockContent().isEnabled());

        if (getBlockContent().isEnabled()) {
            AppScriptInfo appScriptInfo = getActions().getToggle();
            if (appScriptInfo != null) {
                // The listener is attached after setChecked, so the initial state does not run the
                // script; each later change does.
                compoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        DatadogUserInfoProvider.INSTANCE.getAppScriptsExecutor().executeAppScript(appScriptInfo);
                    } catch (Exception e) {
                        // Script failures are reported and swallowed, and the control stays in its
                        // new state.
                        ErrorReporter.report(e);
                    }
                });
            }
        } else {
            viewHolder.getBlockView().setOnClickListener(null);
        }

        return this;
    }

    /**
     * Builds the thumb or box tint; the default off colour depends on the control type.
     */
    private ColorStateList getTint(JsonNode themeData, Type type) {
        int defaultOffColor;
        switch (type) {
            case CHECKBOX:
                // Alpha 138 of 255 gives roughly 54 % opaque black.
                defaultOffColor = ColorUtils.setAlphaComponent(Color.BLACK, 138);
                break;
            case SWITCH:
                defaultOffColor = Color.parseColor("#FAFAFA");
                break;
            default:
                defaultOffColor = 0;
                break;
        }

        // Without the "on" directive, the checked colour follows the current background colour
        // from Themer.
        int onColor = themeData.has(THEME_TOGGLE_ON) ? Color.parseColor(themeData.path(THEME_TOGGLE_ON).asText()) : Themer.currentBackgroundColor();
        int offColor = themeData.has(THEME_TOGGLE_OFF) ? Color.parseColor(themeData.path(THEME_TOGGLE_OFF).asText()) : defaultOffColor;

        // A negative attribute matches the unchecked state; ColorStateList uses the first matching
        // entry, so the order pairs off with offColor and on with onColor.
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colors[] = {offColor, onColor};

        return new ColorStateList(states, colors);
    }

    private ColorStateList getTrackTint(JsonNode themeData) {
        // The default checked track is the background colour at alpha 128, about half transparent.
        int onColor = themeData.has(THEME_TRACK_ON) ? Color.parseColor(themeData.path(THEME_TRACK_ON).asText()) : ColorUtils.setAlphaComponent(Themer.currentBackgroundColor(), 128);
        // 22 * 255 / 100 is 56 in integer arithmetic (5610 / 100), about 22 % opaque black.
        int offColor = themeData.has(THEME_TRACK_OFF) ? Color.parseColor(themeData.path(THEME_TRACK_OFF).asText()) : ColorUtils.setAlphaComponent(Color.parseColor("#000000"), 22 * 255 / 100);

        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colors[] = {offColor, onColor};

        return new ColorStateList(states, colors);
    }

    @Override
    public ToggleBlockCreator themeBlockView() {
        JsonNode themeData = getBlockDirectives();

        Themer.applyViewBackground(viewHolder.getBlockView(), themeData, null);

        // The label colour is rendered as a Mustache template first, so it can depend on render
        // values; an unparseable result keeps the current text colour.
        if (themeData.has(THEME_LABEL_COLOR))
            viewHolder.mSwitch.setTextColor(ThemeHelper.getInstance().parseColorOrDefault(MustacheHelper.render(themeData.path(THEME_LABEL_COLOR).asText(), getRenderValues()), viewHolder.mSwitch.getCurrentTextColor()));
        if (themeData.has(THEME_TEXT_SIZE))
            viewHolder.mSwitch.setTextSize(themeData.path(THEME_TEXT_SIZE).asInt());

        Type type = Type.fromValue(getBlockContent().getType());

        // Only the visible control is tinted; the title text style goes on the control's own text.
        switch (type) {
            case SWITCH:
                viewHolder.mSwitch.setThumbTintList(getTint(themeData, type));
                viewHolder.mSwitch.setTrackTintList(getTrackTint(themeData));
                Themer.applyTextStyle("title", viewHolder.mSwitch, themeData, null);
                break;
            case CHECKBOX:
                viewHolder.mCheckbox.setSupportButtonTintList(getTint(themeData, type));
                Themer.applyTextStyle("title", viewHolder.mCheckbox, themeData, null);
                break;
        }

        Themer.applyTextStyle("subtitle", viewHolder.subtitle, themeData, null);

        return this;
    }

    public static class ToggleViewHolder extends BlockCreator.BlockViewHolder {

        private final SwitchCompat mSwitch;
        private final AppCompatCheckBox mCheckbox;
        private final TextView subtitle;

        public ToggleViewHolder(ViewGroup mContainer) {
            super(mContainer);
            mSwitch = mContainer.findViewById(R.id.toggleSwitch);
            mCheckbox = mContainer.findViewById(R.id.toggleCheckbox);
            subtitle = mContainer.findViewById(R.id.toggleSubtitle);
        }

        @Override
        public int getBlockTitleId() {
            return R.id.toggleTitle;
        }

        @Override
        public Object getInputValue() {
            // The hidden control is GONE, so a GONE switch means checkbox mode and the checkbox's
            // state is returned.
            return mSwitch.getVisibility() == View.GONE ? mCheckbox.isChecked() : mSwitch.isChecked();
        }
    }

    @SuppressWarnings("WeakerAccess")
    enum Type {
        CHECKBOX("checkbox"), SWITCH("switch");

        private String value;

        Type(String s) {
            value = s;
        }

        /**
         * Exact, case-sensitive match on the stored string; no match returns null, so "Switch"
         * gives null.
         */
        public static Type fromValue(String value) {
            for (Type type : Type.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

}
