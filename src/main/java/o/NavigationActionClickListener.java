/*
 * Forwards every click on the attached view to NavigationActionDispatcher, passing the navigation
 * bar action supplied when the listener was created.
 */
package o;

import android.view.View;

import com.prirero.android.models.actions.NavigationBarAction;

public final class NavigationActionClickListener implements View.OnClickListener {
    private NavigationBarAction mAction;

    public NavigationActionClickListener(NavigationBarAction navigationBarAction) {
        this.mAction = navigationBarAction;
    }

    @Override
    public final void onClick(View view) {
        NavigationActionDispatcher.dispatch(this.mAction);
    }
}
