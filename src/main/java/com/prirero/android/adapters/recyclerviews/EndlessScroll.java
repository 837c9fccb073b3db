package com.prirero.android.adapters.recyclerviews;

/**
 * A list that loads its next page when its last item shows: the list's holder asks whether a
 * load is running and hands on the next page that the last item names.
 */
public interface EndlessScroll {
    boolean isBusy();

    void loadMore(Object nextPage);
}
