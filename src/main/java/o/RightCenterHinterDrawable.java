package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

/**
 * A hinter drawable rendered at the right center of an annotation.
 */
public final class RightCenterHinterDrawable extends AlignedAnnotationHinterDrawable {

    public RightCenterHinterDrawable(Drawable drawable, HintedAnnotationView annotationView, HintedAnnotation annotation) {
        // Alignment is fixed to right and vertically centered; callers supply only the drawable,
        // view and annotation.
        super(drawable, annotationView, annotation, AlignedAnnotationHinterDrawable.HorizontalAlignment.RIGHT, AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
    }
}
