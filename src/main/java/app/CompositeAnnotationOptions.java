/*
 * Aggregates colour, fill, thickness, alpha, border, base and preset options into one type.
 */
package app;

public interface CompositeAnnotationOptions extends ColorConfig.Options, FillOptions,
    ThicknessOptions, AlphaConfig.Options, BorderConfig.Options,
    BaseAnnotationOptions, PresetConfig.Options {}
