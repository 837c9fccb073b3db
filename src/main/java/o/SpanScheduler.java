/*
 * Ties the drawables inside a text view's link spans to that view. DrawableCallback forwards
 * drawable invalidation and scheduling to the view. When a drawable's bounds change, a Refresher
 * re-sets the view's own text so it is laid out again. unscheduleSpans undoes this by clearing
 * each span drawable's callback, guarded by a view tag, while subclasses supply posting,
 * cancelling and the enabled state.
 */
package o;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.widget.TextView;

public abstract class SpanScheduler {

    public static final class Refresher implements DrawableCallback.Invalidator, Runnable {
        private final TextView textView;

        public Refresher(TextView textView2) {
            this.textView = textView2;
        }

        /**
         * Removing any pending run before posting collapses several invalidations that arrive
         * before it runs into a single text reset.
         */
        public final void invalidate() {
            this.textView.removeCallbacks(this);
            this.textView.post(this);
        }

        public final void run() {
            this.textView.setText(this.textView.getText());
        }
    }

    public abstract void cancel(Runnable runnable);

    public abstract boolean isEnabled();

    public abstract void post(Runnable runnable);

    // Detaches the drawables of the text's link spans once the view was scheduled
    public static void unscheduleSpans(TextView textView) {
        // Without the tag there is nothing to undo, and clearing it first makes a repeated call a
        // no-op.
        if (textView.getTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler_last_text_hashcode) == null) {
            return;
        }
        textView.setTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler_last_text_hashcode, null);
        TextLinkSpan[] findLinkSpans = findLinkSpans(textView);
        if (findLinkSpans != null && findLinkSpans.length > 0) {
            for (TextLinkSpan textLinkSpan : findLinkSpans) {
                textLinkSpan.drawable.setDrawableCallback(null);
            }
        }
    }

    public static TextLinkSpan[] findLinkSpans(TextView textView) {
        CharSequence text = textView.getText();
        // Null or empty text, or text that is not Spanned, yields null rather than an empty array,
        // so callers must check for null.
        int length = text == null ? 0 : text.length();
        if (length != 0 && (text instanceof Spanned)) {
            return ((Spanned) text).getSpans(0, length, TextLinkSpan.class);
        }
        return null;
    }

    public static final class DrawableCallback implements Drawable.Callback {
        private Rect bounds;
        private final Invalidator invalidator;
        private final TextView textView;

        public DrawableCallback(TextView textView2, Invalidator invalidator2, Rect rect) {
            this.textView = textView2;
            this.invalidator = invalidator2;
            // Copied so later changes to the caller's Rect do not affect the bounds comparison.
            this.bounds = new Rect(rect);
        }

        public final void invalidateDrawable(Drawable drawable) {
            // A call from a background thread is re-posted to the view, so the bounds check and
            // view calls always run on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final DrawableCallback self = this;
                this.textView.post(new Runnable() {
                    @Override
                    public final void run() {
                        self.invalidateDrawable(drawable);
                    }
                });
                return;
            }
            Rect bounds2 = drawable.getBounds();
            // Changed bounds need a new layout through the invalidator, while unchanged bounds
            // need only a redraw.
            if (!this.bounds.equals(bounds2)) {
                this.invalidator.invalidate();
                // Copied because getBounds returns the drawable's own Rect, which could change
                // under the stored comparison value.
                this.bounds = new Rect(bounds2);
                return;
            }
            this.textView.postInvalidate();
        }

        public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
            // The drawable passes an absolute uptime, and subtracting the current uptime gives the
            // delay postDelayed expects; for example, a time of 1500 at uptime 1000 becomes a 500
            // ms delay.
            this.textView.postDelayed(runnable, j - SystemClock.uptimeMillis());
        }

        public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            this.textView.removeCallbacks(runnable);
        }

        interface Invalidator {
            void invalidate();
        }
    }
}
