package o;

/**
 * Gives access to the current page index and the page count.
 */
public interface PageNavigator {
    int getPageIndex();

    void setPageIndex(int index);

    int getPageCount();

    void beginNavigation();
    void endNavigation();
}
