/*
 * Toggles the panel's state on each click. When collapsed, it notifies the listener, marks the
 * panel expanded and slides the view to translationX 0 over 250 ms. When expanded, it notifies the
 * listener and calls collapse(true).
 */
package o;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    private RedactionPanel panel;

	public ExpandClickListener(RedactionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (!this.panel.expanded) {
			if (this.panel.listener != null) {
				this.panel.listener.onRedactionButtonExpanding();
			}
			// The flag is set before the animation starts, so a second click during the slide
			// takes the collapse branch.
			this.panel.expanded = true;
			this.panel.slidingView.animate().setDuration(250).translationX(0.0f)
			.withStartAction(null).withEndAction(new ExpandEndAction(this.panel));
		} else {
			if (this.panel.listener != null) {
				this.panel.listener.onRedactionButtonCollapsing();
			}
			this.panel.collapse(true);
		}
	}
}
