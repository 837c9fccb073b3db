package com.prirero.android.adapters.listviews;

/** Told when a list's search or filters have been applied, with what they left. */
public interface FilteringFinishedListener {

    enum FilterResult { SOME_MATCH, NOTHING_MATCH_FILTERS, NOTHING_MATCH_SEARCH }

    void onFilteringFinished(FilterResult result);
}
