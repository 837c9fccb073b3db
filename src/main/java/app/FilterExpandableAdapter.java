/*
 * Shows a list of filters as expandable groups. Each Filter becomes a group header showing its
 * title, and each of its choice names becomes a checkable child row. The checked state lives in
 * checkedChoices, which every child bind reads. Each group header's clear control passes this
 * adapter and the group position to ClearFilterClickListener. Every bind recolours the row through
 * Themer, so recycled views pick up the current contrast colours.
 */
package app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.android.patched.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterExpandableAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "FilterExpandableAdapter";
    private final ContrastModeHelper contrastModeHelper;
    public int version;
    private List<Filter> filters;
    private LayoutInflater inflater;
    /**
     * Maps a group position to the set of checked child positions in that group; a group with no
     * key counts as all unchecked. When the caller passes a map, the adapter uses that same
     * instance.
     */
    public ArrayMap<Integer, HashSet<Integer>> checkedChoices;

    private FilterExpandableAdapter(Context context, List<Filter> list, ArrayMap<Integer, HashSet<Integer>> map, byte b) {
        this.contrastModeHelper = Services.getContrastModeHelper();
        this.version = 2;
        // A null list becomes empty, so the group count is zero instead of throwing.
        this.filters = list == null ? new ArrayList<>() : list;
        this.inflater = LayoutInflater.from(context);
        this.checkedChoices = map == null ? new ArrayMap<>() : map;
        this.version = 2;
    }

    /**
     * Passes the arguments to the private constructor with a zero byte.
     */
    public FilterExpandableAdapter(Context context, List<Filter> list, ArrayMap<Integer, HashSet<Integer>> map) {
        this(context, list, map, (byte) 0);
    }

    @Override
    public Object getChild(int i, int i2) {
        // The child object is the choice name at position i2 of filter i.
        return (String) filters.get(i).getChoicesName().get(i2);
    }

    @Override
    public long getChildId(int i, int i2) {
        // Ids are plain positions, unique only within their group, yet hasStableIds reports true.
        return (long) i2;
    }

    @Override
    public View getChildView(int i, final int i2, boolean z, View view, ViewGroup viewGroup) {
        // A recycled view is reused as is; a new row is inflated only when none is supplied.
        if (view == null) {
            view = inflater.inflate(2131624409, viewGroup, false);
        }
        Themer.applyBackground(view, NullNode.instance, ContrastModeColor.Background2);
        String charSequence = (String) filters.get(i).getChoicesName().get(i2);
        // The row's root view is cast directly, so the child layout must be a CheckedTextView.
        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.setText(charSequence);
        checkedTextView.setContentDescription(charSequence);
        Themer.applyTextColor(null, checkedTextView, NullNode.instance, ContrastModeColor.Foreground1);
        // Tint the check mark when a non-default contrast appearance is active
        boolean z2 = this.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default;
        if (z2) {
            int color = this.contrastModeHelper.getColor(ContrastModeColor.Foreground1,
                    -1);
            checkedTextView.setCheckMarkTintList(ColorStateList.valueOf(color));
        }
        // With checkedChoices {0:{2}}, row 2 of group 0 is checked, row 1 is not, and every row of
        // group 1 is unchecked. Recycled rows are explicitly set to false so they don't keep a
        // stale check.
        if (this.checkedChoices.get(i) != null) {
            checkedTextView.setChecked(this.checkedChoices.get(i).contains(i2));
        } else {
            checkedTextView.setChecked(false);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        return filters.get(i).getChoicesName().size();
    }

    @Override
    public Object getGroup(int i) {
        return filters.get(i).getTitle();
    }

    @Override
    public int getGroupCount() {
        return filters.size();
    }

    @Override
    public long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public View getGroupView(final int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(2131624068, viewGroup, false);
        }
        Themer.applyBackground(view, NullNode.instance, ContrastModeColor.Background3);
        TextView textView = (TextView) view.findViewById(com.prirero.reraa17.R.id.header_label);
        textView.setText(filters.get(i).getTitle());
        Themer.applyTextColor(null, textView, NullNode.instance, ContrastModeColor.Foreground1);
        // The same variable is reused for the clear label, and the click listener goes on its
        // parent layout, so taps anywhere in that layout clear group i.
        textView = (TextView) view.findViewById(com.prirero.reraa17.R.id.label_clear);
        textView.setText(Services.getTranslations().translate("filters.clear"));
        Themer.applyTextColor(null, textView, NullNode.instance, ContrastModeColor.Foreground1);
        ((LinearLayout) textView.getParent()).setOnClickListener(new ClearFilterClickListener(this, i));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        // Every child row is selectable, so tapping a row can toggle its choice.
        return true;
    }
}
