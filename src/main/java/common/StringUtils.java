package common;

import java.text.Normalizer;

/** Text helpers for the list searches. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The text without its accents (e.g. "Café" -> "Cafe"), so a search matches either form. */
    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
