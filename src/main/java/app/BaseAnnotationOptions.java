/*
 * Marker interface for base options, adding nothing to AnnotationConfig.Options.
 */
package app;

public interface BaseAnnotationOptions extends AnnotationConfig.Options {}
