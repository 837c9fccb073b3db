package o;

import com.pspdfkit.annotations.LineEndType;

import java.util.List;

/**
 * Annotation configuration holding line end data.
 */
public interface LineEndsConfig extends AnnotationConfig {
    /**
     * Get the list of available line ends for this annotation.
     */
    List<LineEndType> getAvailableLineEnds();

    /**
     * Get the default start and end line ends for this annotation.
     */
    Pair2<LineEndType, LineEndType> getDefaultLineEnds();

    /**
     * Builder that is able to update the default line ends.
     */
    interface DefaultLineEndsSetter<T> extends AnnotationConfig.Builder<T> {
        /**
         * Set the default line ends.
         *
         * @param defaultLineEnds The new default start and end line ends.
         */
        T setDefaultLineEnds(Pair2<LineEndType, LineEndType> defaultLineEnds);
    }
}
