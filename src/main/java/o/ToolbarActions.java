/*
 * Holds a listener with one no-argument callback per toolbar button, five in all.
 */
package o;

public interface ToolbarActions {
    public interface Listener {
        void onGridClicked();
        void onSearchClicked();
        void onShareClicked();
        void onEditClicked();
        void onQnAClicked();
    }
}
