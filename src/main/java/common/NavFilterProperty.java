package common;

/**
 * Properties of a nav filter event: whether the filter is enabled, whether it was clicked (applied
 * or changed), and whether it is the old agenda's.
 */
public class NavFilterProperty extends EventProperties {
    private boolean filterEnabled;
    private boolean filterActive;
    public boolean isOldAgenda;

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    public void setFilterActive(boolean filterActive) {
        this.filterActive = filterActive;
    }
}
