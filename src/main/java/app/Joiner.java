/*
 * Joins an iterator's items into a StringBuilder, putting the separator only between items.
 */
package app;

import java.util.Iterator;
import java.util.Objects;

public final class Joiner {
    private final String separator;

    public Joiner(final String separator) {
        this.separator = separator;
    }

    public final StringBuilder appendTo(final StringBuilder sb, final Iterator<? extends Object> iterator) {
        if (iterator.hasNext()) {
            final Object next = iterator.next();
            // A null item throws NullPointerException, after any earlier items were already
            // appended to sb.
            Objects.requireNonNull(next);
            // Items a, b, c with separator ", " append "a, b, c"; an empty iterator leaves sb
            // unchanged.
            sb.append(((next instanceof CharSequence) ? ((CharSequence) next) : next.toString()));
            while (iterator.hasNext()) {
                sb.append(this.separator);
                final Object following = iterator.next();
                Objects.requireNonNull(following);
                sb.append(((following instanceof CharSequence) ? ((CharSequence) following) : following.toString()));
            }
        }
        return sb;
    }
}
