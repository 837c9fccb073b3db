/*
 * Runs an action mode on an ActionModeBar. The title, subtitle, title-optional flag and custom
 * view are pushed to the bar, while menu work goes to the supplied callback. The ActionMenu it
 * owns reports selections and mode changes back to this object, which forwards them to the
 * callback with this mode as the argument.
 */
package app;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ContextBarActionMode extends ActionModeBase implements ActionMenu.Callback {

    /**
     * Set by the first finish call, so onFinished reaches the callback at most once.
     */
    private boolean dispatched;
    private Context context;
    private ActionModeBar host;
    private ActionModeBase.Callback callback;
    private ActionMenu menu;
    private WeakReference<View> customViewRef;

    public ContextBarActionMode(Context context, ActionModeBar host, ActionModeBase.Callback callback) {
        this.context = context;
        this.host = host;
        this.callback = callback;
        // The menu and the inflater use the bar's context, while resource titles are resolved with
        // the constructor's context.
        this.menu = new ActionMenu(host.getContext());
        this.menu.defaultShowAsAction = 1;
        // Makes this object receive the menu's onItemSelected and onModeChanged events.
        this.menu.setCallback(this);
    }

    @Override
    public final void setTitle(CharSequence sequence) {
        host.setTitle(sequence);
    }

    @Override
    public final void setSubtitle(CharSequence sequence) {
        host.setSubtitle(sequence);
    }

    @Override
    public final void setTitleRes(int i) {
        host.setTitle(context.getString(i));
    }

    @Override
    public final void setSubtitleRes(int i) {
        host.setSubtitle(context.getString(i));
    }

    @Override
    public final void setTitleOptional(boolean z) {
        super.setTitleOptional(z);
        host.setTitleOptional(z);
    }

    @Override
    public final boolean isTitleOptional() {
        return host.titleOptional;
    }

    @Override
    public final void setCustomView(View view) {
        host.setCustomView(view);
        // The view is held weakly, so getCustomView may return null once the view is gone; passing
        // null clears it.
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void invalidate() {
        callback.onPrepare(this, menu);
    }

    @Override
    public final void finish() {
        if (dispatched) {
            return;
        }

        dispatched = true;
        callback.onFinished(this);
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final CharSequence getTitle() {
        return host.title;
    }

    @Override
    public final CharSequence getSubtitle() {
        return host.subtitle;
    }

    @Override
    public final View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new ActionMenuInflater(host.getContext());
    }

    @Override
    public final boolean onItemSelected(ActionMenu panel, MenuItem menuItem) {
        return callback.onItemClicked(this, menuItem);
    }

    @Override
    public final void onModeChanged(ActionMenu panel) {
        callback.onPrepare(this, menu);
        // The callback prepares the menu before the overflow is shown, so the shown menu reflects
        // what onPrepare set.
        host.showOverflowMenu();
    }
}
