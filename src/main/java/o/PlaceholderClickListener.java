/*
 * On any click, asks the stored SessionsNavView to render the stored NoDataPlaceholder; the
 * clicked view is not used.
 */
package o;

import android.view.View;

import com.prirero.android.models.NoDataPlaceholder;

public final class PlaceholderClickListener implements View.OnClickListener {

    private SessionsNavView navView;
    private NoDataPlaceholder placeholder;

    public PlaceholderClickListener(SessionsNavView aNavView, NoDataPlaceholder anEmptyPlacebo) {
        navView = aNavView;
        placeholder = anEmptyPlacebo;
    }

    public final void onClick(View v) {
        navView.renderNoData(placeholder);
    }
}
