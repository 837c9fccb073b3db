package common;

/**
 * Properties of a search event: whether the search is active.
 */
public class SearchProperties extends EventProperties {
    private boolean searchActive;
    /** Whether the search is the old agenda's (the Mixpanel tracker reports it). */
    public boolean isOldAgenda;

    public boolean isSearchActive() {
        return searchActive;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }
}
