package o;

import java.util.List;

/**
 * Annotation configuration holding font data.
 */
public interface FontConfig extends AnnotationConfig {

    /**
     * Get the list of available fonts for this annotation.
     */
    List<FontEntry> getAvailableFonts();

    /**
     * Get the default font for this annotation.
     */
    FontEntry getDefaultFont();

}
