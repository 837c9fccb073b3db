package o;

import java.util.List;

/**
 * An adapter for {@link SearchEvents.Listener}
 * that implements all callbacks with empty implementations. This is useful if you
 * handle only specific callback types.
 */
public abstract class SearchListenerAdapter implements SearchEvents.Listener {
    @Override
    public void onSearchStarted(String query) {
    }

    @Override
    public void onSearchError(Throwable error) {
    }

    @Override
    public void onSearchCompleted() {
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public void onSearchResultSelected(SearchMatch searchResult) {
    }

    @Override
    public void onMoreSearchResults(List<SearchMatch> foundText) {
    }
}
