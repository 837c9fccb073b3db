/*
 * Declares the queries an annotation configuration source answers: whether a property is supported
 * for an annotation type or for a tool and variant, whether z-index editing is supported for a
 * type, and typed lookup of config components by type, tool, or tool and variant.
 */
package app;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface AnnotationConfigLookup {

  boolean isAnnotationPropertySupported(AnnotationType annotationType, AnnotationProperty property);

  /**
   * Tool-based counterpart of the type-based check, so variants of the same tool can answer
   * differently.
   */
  boolean isAnnotationPropertySupported(AnnotationTool tool,
      AnnotationToolVariant toolVariant, AnnotationProperty property);

  boolean isZIndexEditingSupported(AnnotationType annotationType);

  <T extends AnnotationConfig> T get(
      AnnotationType annotationType, Class<T> componentClass);

  <T extends AnnotationConfig> T get(
      AnnotationTool annotationTool, Class<T> componentClass);

  <T extends AnnotationConfig> T get(
      AnnotationTool annotationTool,
      AnnotationToolVariant toolVariant,
      Class<T> componentClass);
}
