/*
 * Click listener that holds one NavigationBarAction and hands it to NavigationBarController on
 * each click; the clicked view is not used.
 */
package app;

import android.view.View;

import com.prirero.android.models.actions.NavigationBarAction;

public final class NavigationBarActionClickListener implements View.OnClickListener {

    private NavigationBarAction action;

    public NavigationBarActionClickListener(NavigationBarAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        NavigationBarController.access$5400(action);
    }
}
