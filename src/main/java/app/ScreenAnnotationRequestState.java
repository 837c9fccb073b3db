/*
 * Passes its q1 options, its new-annotation flag and its label unchanged to the superclass, and
 * always reports AnnotationType.SCREEN as its type.
 */
package app;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.q1;

public class ScreenAnnotationRequestState extends AnnotationRequestState {
   
   public ScreenAnnotationRequestState(q1 options, boolean newAnnotation,
                                       String annotationLabel) {
      super(options, newAnnotation, annotationLabel);
   }
   
   @Override
   public final AnnotationType getAnnotationType() {
      return AnnotationType.SCREEN;
   }
}
