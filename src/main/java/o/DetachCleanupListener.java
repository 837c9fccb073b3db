/*
 * When a view detaches from its window, unschedules the span drawables of the stored text view,
 * removes itself as a listener and clears the view's scheduler tag, so each registration fires
 * once. Attaching does nothing.
 */
package o;

import android.view.View;
import android.widget.TextView;

public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    private TextView textView;

    public DetachCleanupListener(TextView textView2) {
        this.textView = textView2;
    }

    public final void onViewDetachedFromWindow(View view) {
        SpanScheduler.unscheduleSpans(this.textView);
        view.removeOnAttachStateChangeListener(this);
        view.setTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler, null);
    }

    public final void onViewAttachedToWindow(View view) {
    }
}
