package o;

import android.widget.Filter;

/**
 * Passes the task on once filtering has finished.
 */
public final class SearchFilterListener implements Filter.FilterListener {
    private SearchResultsUpdateTask task;

    public SearchFilterListener(SearchResultsUpdateTask task) {
        this.task = task;
    }


    /**
     * The match count is ignored. Only completion is passed on for the stored task.
     */
    @Override
    public void onFilterComplete(int count) {
        SearchResultsUpdater.complete(task);
    }
}
