/*
 * Wraps an Options value object as output options. The file size limit, equals and hashCode all
 * delegate to the wrapped options. toString reuses the options' text with the internal class name
 * swapped for the public one, and two holders are equal exactly when their options are equal.
 */
package o;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public final class OutputOptionsHolder extends BaseOutputOptions {
    static {
        new ContentValues();
    }
    /**
     * Must be set before any overridden method runs, because each one dereferences it.
     */
    public Options options;

    @Override public final long getFileSizeLimit() {
        return this.options.getSizeLimit();
    }

    @Override public final String toString() {
        // Only the first occurrence of the internal name is replaced.
        return this.options.toString().replaceFirst(
                "MediaStoreOutputOptionsInternal", "MediaStoreOutputOptions");
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OutputOptionsHolder)) {
            return false;
        }
        return this.options.equals(((OutputOptionsHolder) obj).options);
    }

    @Override public final int hashCode() {
        return this.options.hashCode();
    }

    public abstract static class Options {
        Options() {
        }

        public abstract ContentResolver getContentResolver();

        public abstract Uri getUri();

        public abstract ContentValues toContentValues();

        abstract long getSizeLimit();
    }
}
