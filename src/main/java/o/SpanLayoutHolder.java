/*
 * Span that ties a Layout to spannable text through a weak reference. The text can then find its
 * layout without keeping that layout alive.
 */
package o;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;

import java.lang.ref.WeakReference;

public class SpanLayoutHolder {

	private final WeakReference<Layout> layoutRef;

	public static Layout getLayout(final Spanned spanned) {
		final SpanLayoutHolder[] spans = spanned.getSpans(0, spanned.length(), SpanLayoutHolder.class);
		if (spans != null && spans.length > 0) {
			// Only the first holder is read. The method returns null when no holder is attached or
			// the layout has already been collected.
			return spans[0].layoutRef.get();
		}
		return null;
	}

	public static void attach(final Spannable spannable, final Layout layout) {
		final SpanLayoutHolder[] spans = spannable.getSpans(0, spannable.length(), SpanLayoutHolder.class);
		// Existing holders are removed first, so after attach exactly one covers the text and
		// getLayout sees the newest layout.
		if (spans != null) {
			final SpanLayoutHolder[] array = spans;
			for (int length = array.length, i = 0; i < length; ++i) {
				spannable.removeSpan(array[i]);
			}
		}
		// 18: Spanned.SPAN_INCLUSIVE_INCLUSIVE
		spannable.setSpan(new SpanLayoutHolder(layout), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}

	private SpanLayoutHolder(final Layout referent) {
		this.layoutRef = new WeakReference<Layout>(referent);
	}
}
