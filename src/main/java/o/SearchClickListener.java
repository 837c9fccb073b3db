/*
 * Turns a click into a search request on the toolbar's listener. The listener field is read at
 * click time, and the clicked view is ignored.
 */
package o;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    private PdfToolbar owner;

    public SearchClickListener(PdfToolbar searchActionHost) {
        this.owner = searchActionHost;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onSearchClicked();
    }
}
