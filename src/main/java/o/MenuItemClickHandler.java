/*
 * Kotlin function that, when invoked, posts a MenuItemUiTask for the stored menu item to the
 * fragment's activity UI thread. It ignores its argument and returns null.
 */
package o;

import android.app.Activity;
import android.view.MenuItem;

import com.prirero.android.fragments.NavFragment$2;

import kotlin.jvm.functions.Function1;

public final class MenuItemClickHandler implements Function1
{

	private NavFragment$2 listener;
	private MenuItem menuItem;

	@Override
	public final Object invoke(final Object o) {
		final NavFragment$2 listener = this.listener;
		final MenuItem menuItem = this.menuItem;
		final Activity activity = listener.this$0.getActivity();
		// Nothing is posted when the fragment has no activity or is no longer added, so the task
		// never runs against a detached screen.
		if (activity != null && listener.this$0.isAdded()) {
			activity.runOnUiThread(new MenuItemUiTask(menuItem));
		}
		return null;
	}

	public MenuItemClickHandler(final NavFragment$2 listener, final MenuItem menuItem) {
		this.listener = listener;
		this.menuItem = menuItem;
	}
}
