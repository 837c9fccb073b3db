/*
 * Flips a ToggleState's enabled flag on each click, then refreshes the state.
 */
package o;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

    private ToggleState toggle;

    public ToggleClickListener(ToggleState toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        this.toggle.enabled = !this.toggle.enabled;
        // The refresh happens before the listener is told, and the listener receives the new
        // value.
        this.toggle.refresh();
        if (this.toggle.listener != null) {
            this.toggle.listener.onPreviewModeChanged(this.toggle.enabled);
        }

    }
}
