/*
 * Resolves five charsets by name once, during class initialization, and exposes them as shared
 * constants so callers reuse the same Charset objects instead of repeating the lookup.
 */
package app;

import java.nio.charset.Charset;

public final class Charsets
{
    public static final Charset US_ASCII;
    public static final Charset ISO_8859_1;
    public static final Charset UTF_8;
    public static final Charset UTF_16LE;
    public static final Charset UTF_16;
    
    static {
        US_ASCII = Charset.forName("US-ASCII");
        ISO_8859_1 = Charset.forName("ISO-8859-1");
        UTF_8 = Charset.forName("UTF-8");
        // Looked up but not kept.
        Charset.forName("UTF-16BE");
        UTF_16LE = Charset.forName("UTF-16LE");
        UTF_16 = Charset.forName("UTF-16");
    }
}
