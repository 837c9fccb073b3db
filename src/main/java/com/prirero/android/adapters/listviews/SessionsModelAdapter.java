/*
 * Adapter for one page of the sessions screen, where each session is a group row with no children,
 * drawn by the row inflater from the nav document. The filter reads the search template, search
 * text and selected filters from its setters, not from the constraint, so those must be set before
 * filter() is called. performFiltering builds a new list and publishResults swaps it into visible,
 * refreshes the list and tells the listener whether the filters or the search left nothing.
 */
package com.prirero.android.adapters.listviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.BaseRowInflater;
import app.MustacheHelper;

/**
 * The sessions of one page of the sessions screen, one row a session (drawn by the document's row
 * type); its filter keeps the sessions whose rendered search template holds the search text and that
 * have a selected choice of every filter in use, and tells the listener what was left.
 */
public class SessionsModelAdapter extends BaseExpandableListAdapter implements Filterable {

    /** A shown session: its row info and the values it was rendered from. */
    public static class SessionItem {
        public final BaseRowInfo rowInfo;
        public final RenderValues renderValues;
        public final boolean sessionInMyAgenda;

        SessionItem(BaseRowInfo rowInfo) {
            this.rowInfo = rowInfo;
            this.renderValues = rowInfo.rawData;
            // True only when the row is a session row with highlighted set; any other row type
            // counts as not in the agenda.
            this.sessionInMyAgenda = rowInfo instanceof BaseSessionRowInfo && ((BaseSessionRowInfo) rowInfo).highlighted;
        }
    }

    private final FilteringFinishedListener listener;
    private final SessionsNavDoc navDoc;
    private final List<SessionItem> sessions = new ArrayList<>();
    /**
     * This is the list the group methods read, and it starts as the unfiltered list itself.
     */
    private List<SessionItem> visible;
    private final SessionsFilter filter = new SessionsFilter();

    public SessionsModelAdapter(FilteringFinishedListener listener, Context context, SessionsNavDoc navDoc, List<BaseRowInfo> data) {
        this.listener = listener;
        this.navDoc = navDoc;
        for (BaseRowInfo rowInfo : data) {
            sessions.add(new SessionItem(rowInfo));
        }
        visible = sessions;
    }

    @Override
    public SessionsFilter getFilter() {
        return filter;
    }

    @Override
    public int getGroupCount() {
        return visible.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no children, every row is a group, and getChild and getChildId answer placeholders.
        return 0;
    }

    @Override
    public SessionItem getGroup(int groupPosition) {
        return visible.get(groupPosition);
    }

    @Override
    public SessionItem getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position is the id, which is why hasStableIds is false: filtering changes which
        // session sits at a position.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseRowInflater inflater = navDoc.getInflater();
        // A recycled view is reused as it is; the holder is rebuilt and the row rebound on every
        // call.
        View view = convertView != null ? convertView : inflater.inflateRow(parent);
        BaseRowInflater.RowViewHolder holder = inflater.createViewHolder(view);
        BaseRowInfo rowInfo = getGroup(groupPosition).rowInfo;
        inflater.bindRow(holder, rowInfo);
        inflater.applyTheme(holder, rowInfo);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGroupView(groupPosition, false, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class SessionsFilter extends Filter {
        private String searchTemplate;
        private String searchText;
        private FiltersDocument selectedFilters;

        public void setSearchTemplate(String searchTemplate) {
            this.searchTemplate = searchTemplate;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public void setSelectedFilters(FiltersDocument selectedFilters) {
            this.selectedFilters = selectedFilters;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The filters are applied first and the search second, so the count can tell apart
            // "the filters removed everything" from "the search removed everything".
            List<SessionItem> filtered = new ArrayList<>();
            for (SessionItem session : sessions) {
                if (matchesFilters(session)) {
                    filtered.add(session);
                }
            }
            List<SessionItem> found = new ArrayList<>();
            String search = searchText == null ? "" : searchText.trim().toLowerCase();
            for (SessionItem session : filtered) {
                // A blank search, or no template set, keeps every session that passed the filters;
                // otherwise the match is a case-insensitive substring check on the rendered
                // template.
                if (search.isEmpty() || searchTemplate == null
                        || MustacheHelper.render(searchTemplate, session.renderValues).toLowerCase().contains(search)) {
                    found.add(session);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            // -1 marks that the filters themselves left nothing. Example: with 10 sessions,
            // filters that keep 0 give -1; filters that keep 4 and a search that keeps 0 give 0.
            results.count = filtered.isEmpty() ? -1 : found.size();
            return results;
        }

        private boolean matchesFilters(SessionItem session) {
            List<FilterSettings> settings = navDoc.getFilterSettings();
            // With no selection or no filter settings, every session passes.
            if (selectedFilters == null || settings == null) {
                return true;
            }
            for (Map.Entry<Integer, HashSet<Integer>> selected : selectedFilters.getSelectedFilterChoices().entrySet()) {
                // Filters with no chosen choice, or a key past the end of the settings list, do
                // not restrict anything.
                if (selected.getValue().isEmpty() || selected.getKey() >= settings.size()) {
                    continue;
                }
                // Each selected choice is an index into the available filter's choice names under
                // the same key.
                List<String> names = selectedFilters.getAvailableFilters().get(selected.getKey()).getChoicesName();
                List<String> values = settings.get(selected.getKey()).getRenderedFilterChoiceValuesForRow(session.renderValues);
                boolean any = false;
                for (Integer choice : selected.getValue()) {
                    // Within one filter, any chosen choice is enough; across filters, every one in
                    // use must match. Example: choices {1,2} over names [A,B,C] match a session
                    // whose rendered values are [C].
                    any |= values.contains(names.get(choice));
                }
                if (!any) {
                    return false;
                }
            }
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results come from performFiltering, so the list swapped in here is always the
            // new list built there.
            visible = (List<SessionItem>) results.values;
            notifyDataSetChanged();
            if (listener != null) {
                // An empty adapter reports SOME_MATCH, because both "nothing" results require at
                // least one session.
                listener.onFilteringFinished(results.count < 0 && !sessions.isEmpty()
                        ? FilteringFinishedListener.FilterResult.NOTHING_MATCH_FILTERS
                        : results.count == 0 && !sessions.isEmpty()
                        ? FilteringFinishedListener.FilterResult.NOTHING_MATCH_SEARCH
                        : FilteringFinishedListener.FilterResult.SOME_MATCH);
            }
        }
    }
}
