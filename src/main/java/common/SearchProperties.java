package common;

/**
 * Properties of a search event: whether the search is active.
 */
public class SearchProperties extends EventProperties {
    private boolean searchActive;

    public boolean isSearchActive() {
        return searchActive;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }
}
