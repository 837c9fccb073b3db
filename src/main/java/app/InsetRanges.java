/*
 * Abstract value type whose builder comes from InsetRangesImpl. newBuilder presets end and start
 * to -1 and both ranges to 0..Integer.MAX_VALUE.
 */
package app;

import android.util.Range;

public abstract class InsetRanges {
    /**
     * Both constants cover every non-negative int. They are separate Range objects that serve as
     * the builder's defaults for the range and its copy.
     */
    public static final Range<Integer> NON_NEGATIVE = new Range<>(0, Integer.MAX_VALUE);
    public static final Range<Integer> NON_NEGATIVE_COPY = new Range<>(0, Integer.MAX_VALUE);

    static {
        // Builds one instance at class initialization; the result is not kept.
        newBuilder().setStart(0).build();
    }

    public abstract static class Builder {
        public abstract Builder applyDefaults();

        public abstract Builder setStart(int start);

        public abstract Builder setRange(Range<Integer> range);

        public abstract Builder setRangeCopy(Range<Integer> rangeCopy);

        public abstract InsetRanges build();

        /**
         * Package-private constructors keep subclasses inside this package.
         */
        Builder() {
        }
    }

    InsetRanges() {
    }

    public abstract int getStart();

    public abstract int getEnd();

    public abstract Range<Integer> getRange();

    public abstract Range<Integer> getRangeCopy();

    public abstract int getCount();

    public static Builder newBuilder() {
        InsetRangesImpl.Builder builder = new InsetRangesImpl.Builder();
        // The abstract Builder has no setter for end, so it is assigned on the implementation
        // directly. This happens before applyDefaults and the chained setters run.
        builder.end = -1;
        return builder.applyDefaults().setStart(-1).setRange(NON_NEGATIVE).setRangeCopy(NON_NEGATIVE_COPY);
    }
}
