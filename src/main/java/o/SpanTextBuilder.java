/*
 * Builds text in a StringBuilder and keeps span records apart from it in a deque used as a stack,
 * so the newest span is at its head. Spans can be added over a range, or copied from appended
 * Spanned text at the offset where that text lands. They become real Android spans only when a
 * range is read back: subSequence builds a SpannableStringBuilder from the overlapping records,
 * and removeFromEnd cuts off a tail and moves the spans wholly inside it into the returned
 * SpanStringBuilder.
 */
package o;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public final class SpanTextBuilder implements Appendable, CharSequence {
    public final StringBuilder text;
    final Deque<SpanRecord> spans;

    public SpanTextBuilder() {
        this("");
    }

    @Override
    public final int length() {
        return this.text.length();
    }

    /**
     * Ignores a null span and any range that is empty, negative or past the end. With length 10,
     * for example, (3, 3) and (2, 11) are dropped and (2, 10) is kept.
     */
    public static void setSpans(SpanTextBuilder spanTextBuilder, Object obj, int i, int i2) {
        boolean z;
        if (obj != null) {
            int length = spanTextBuilder.length();
            if (i2 <= i || i < 0 || i2 > length) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                return;
            }
            setSpansInternal(spanTextBuilder, obj, i, i2);
        }
    }

    /**
     * An array span is flattened recursively, so each non-null element is pushed with the same
     * range; single spans are always recorded as exclusive-exclusive.
     */
    static void setSpansInternal(SpanTextBuilder spanTextBuilder, Object obj, int i, int i2) {
        if (obj != null) {
            if (obj.getClass().isArray()) {
                for (Object obj2 : (Object[]) obj) {
                    setSpansInternal(spanTextBuilder, obj2, i, i2);
                }
                return;
            }
            spanTextBuilder.spans.push(new SpanRecord(obj, i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
    }

    /**
     * The initial text's own spans are recorded at their original offsets, since it starts at
     * position 0; the public constructor passes an empty string, so nothing is copied.
     */
    private SpanTextBuilder(CharSequence charSequence) {
        this.spans = new ArrayDeque<>(8);
        this.text = new StringBuilder(charSequence);
        copySpans(0, charSequence);
    }

    static final class SpanStringBuilder extends SpannableStringBuilder {
        SpanStringBuilder(CharSequence charSequence) {
            super(charSequence);
        }
    }

    /**
     * Start and end are mutable while span and flags stay fixed once recorded.
     */
    public static final class SpanRecord {
        public final int flags;
        public final Object span;
        public int start;
        public int end;

        SpanRecord(Object obj, int i, int i2, int i3) {
            this.span = obj;
            this.start = i;
            this.end = i2;
            this.flags = i3;
        }
    }

    @Override
    public final char charAt(int i) {
        return this.text.charAt(i);
    }

    @Override
    public final CharSequence subSequence(int i, int i2) {
        List<SpanRecord> unmodifiableList;
        boolean z;
        int length = length();
        // An empty or out-of-range request gets no span records and falls back to the plain text
        // slice.
        if (i2 <= i || i < 0 || i2 > length) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            unmodifiableList = Collections.emptyList();
        } else {
            List<SpanRecord> list;
            // For the whole text every record is taken, and the copied stack is reversed so spans
            // are set oldest first.
            if (i == 0 && length == i2) {
                list = new ArrayList<>(this.spans);
                Collections.reverse(list);
            } else {
                ArrayList<SpanRecord> arrayList = new ArrayList<>(0);
                Iterator<SpanRecord> descendingIterator = this.spans.descendingIterator();
                while (descendingIterator.hasNext()) {
                    SpanRecord next = descendingIterator.next();
                    // A record is kept when it starts inside the range, ends inside it, or covers
                    // it entirely. For range 5..10, a span 2..7 is kept, while a span 10..12 is
                    // not.
                    if (next.start >= i && next.start < i2 || next.end <= i2 && next.end > i
                            || next.start < i && next.end > i2) {
                        arrayList.add(next);
                    }
                }
                list = arrayList;
            }
            unmodifiableList = Collections.unmodifiableList(list);
        }
        if (unmodifiableList.isEmpty()) {
            return this.text.subSequence(i, i2);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text.subSequence(i, i2));
        int length2 = spannableStringBuilder.length();
        for (SpanRecord spanRecord : unmodifiableList) {
            // Positions move into local coordinates with the start clamped at 0 and the end
            // clamped to the slice length. A span 7..12 in range 5..10 becomes 2..5.
            int max = Math.max(0, spanRecord.start - i);
            int end = spanRecord.end - spanRecord.start;
            spannableStringBuilder.setSpan(spanRecord.span, max, Math.min(length2, end + max), spanRecord.flags);
        }
        return spannableStringBuilder;
    }

    /**
     * Spans lying fully inside the removed tail move to the returned text at offsets shifted by -i
     * and leave this stack. Spans that straddle i stay here with their old offsets.
     */
    public final CharSequence removeFromEnd(int i) {
        int length = length();
        SpanStringBuilder spanStringBuilder = new SpanStringBuilder(this.text.subSequence(i, length));
        Iterator<SpanRecord> it = this.spans.iterator();
        while (it.hasNext()) {
            SpanRecord next = it.next();
            if (next == null) {
                break;
            }
            if (next.start >= i && next.end <= length) {
                spanStringBuilder.setSpan(next.span, next.start - i, next.end - i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                it.remove();
            }
        }
        this.text.replace(i, length, "");
        return spanStringBuilder;
    }

    @Override
    public final String toString() {
        return this.text.toString();
    }

    public final void copySpans(int i, CharSequence charSequence) {
        if (charSequence instanceof Spanned) {
            Spanned spanned = (Spanned) charSequence;
            boolean z = spanned instanceof SpanStringBuilder;
            int length = spanned.length();
            Object[] spans = spanned.getSpans(0, length, Object.class);
            int length2 = spans != null ? spans.length : 0;
            if (length2 > 0) {
                // Text made by removeFromEnd is walked from its last span to its first and other
                // Spanned text from first to last. Both push each span with its own flags and with
                // positions shifted by i.
                if (z) {
                    while (true) {
                        int i2 = length2 - 1;
                        if (length2 <= 0) {
                            break;
                        }
                        Object obj = spans[i2];
                        int spanStart = spanned.getSpanStart(obj) + i;
                        int spanEnd = spanned.getSpanEnd(obj) + i;
                        int spanFlags = spanned.getSpanFlags(obj);
                        this.spans.push(new SpanRecord(obj, spanStart, spanEnd, spanFlags));
                        length2 = i2;
                    }
                } else {
                    for (int i3 = 0; i3 < length2; i3++) {
                        Object obj2 = spans[i3];
                        int spanStart2 = spanned.getSpanStart(obj2) + i;
                        int spanEnd2 = spanned.getSpanEnd(obj2) + i;
                        int spanFlags2 = spanned.getSpanFlags(obj2);
                        this.spans.push(new SpanRecord(obj2, spanStart2, spanEnd2, spanFlags2));
                    }
                }
            }
        }
    }

    @Override
    public final Appendable append(char c) throws IOException {
        this.text.append(c);
        return this;
    }

    @Override
    public final Appendable append(CharSequence charSequence) throws IOException {
        // Spans are copied before the text is appended so that length() still gives the offset
        // where the new text starts.
        copySpans(length(), charSequence);
        this.text.append(charSequence);
        return this;
    }

    @Override
    public final Appendable append(CharSequence charSequence, int i, int i2) throws IOException {
        // The slice is taken first, so copied span positions are relative to its start rather than
        // to the whole source.
        CharSequence subSequence = charSequence.subSequence(i, i2);
        copySpans(length(), subSequence);
        this.text.append(subSequence);
        return this;
    }
}
