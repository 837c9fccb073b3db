/*
 * Marks a Spannable with a span that holds a weak reference to a TextView, so code given only the
 * text can find its view without keeping it alive.
 */
package o;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class WeakTextViewSpan {
    private final WeakReference<TextView> textView;

    public static TextView getTextView(Spanned s) {
        WeakTextViewSpan[] spans = s.getSpans(0, s.length(), WeakTextViewSpan.class);
        // Returns null when no marker is present or the view has been collected.
        if (spans == null || spans.length <= 0) {
            return null;
        }
        return spans[0].textView.get();
    }

    public static void attach(Spannable spannable, TextView textView) {
        // Old markers are removed first, so the first span that getTextView reads is the latest
        // view.
        WeakTextViewSpan[] existingSpans = spannable.getSpans(0, spannable.length(), WeakTextViewSpan.class);
        if (existingSpans != null) {
            for (WeakTextViewSpan span : existingSpans) {
                spannable.removeSpan(span);
            }
        }

        // Inclusive at both ends, so text inserted at the start or end stays covered.
        spannable.setSpan(new WeakTextViewSpan(textView), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private WeakTextViewSpan(TextView textView) {
        this.textView = new WeakReference<>(textView);
    }
}
