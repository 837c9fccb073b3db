/*
 * Defines shared quality constants, each built by QualityImpl from a number and a name, plus
 * lookups over them. isKnown tests membership in a set of six constants that leaves out NONE.
 * descending returns a new modifiable copy of the four resolution qualities, largest first, so
 * callers can change it without touching the shared list. Resolved is an abstract subtype that
 * adds a label and a pixel count.
 */
package o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Quality {
    public static final Quality SD = new QualityImpl(4, "SD");
    public static final Quality HD = new QualityImpl(5, "HD");
    public static final Quality FHD = new QualityImpl(6, "FHD");
    public static final Quality UHD = new QualityImpl(8, "UHD");

    public static final Quality LOWEST = new QualityImpl(0, "LOWEST");
    public static final Quality HIGHEST = new QualityImpl(1, "HIGHEST");
    public static final Quality NONE = new QualityImpl(-1, "NONE");

    /**
     * Qualities that are accepted as valid values.
     */
    private static final Set<Quality> KNOWN = new HashSet<>(
        Arrays.asList(LOWEST, HIGHEST, SD, HD, FHD, UHD));

    /**
     * List of quality values in order of size descending.
     */
    private static final List<Quality> DESCENDING = Arrays.asList(
        UHD, FHD, HD, SD);
    public static boolean isKnown(Quality value) {
        return KNOWN.contains(value);
    }

    public static List<Quality> descending() {
        return new ArrayList<>(DESCENDING);
    }

    /**
     * The byte argument is ignored; this package-visible constructor lets subclasses such as
     * Resolved reach the private one.
     */
    Quality(byte b) {
        this();
    }

    private Quality() {}

    public abstract static class Resolved extends Quality {
        Resolved() {
            super((byte) 0);
        }

        abstract String label();
        public abstract int pixelCount();
    }
}
