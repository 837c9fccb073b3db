/*
 * Square shape annotation that always reports the SQUARE type. Copying builds a new instance from
 * the native annotation's properties, then prepares that copy's native side for copying before
 * returning it.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.q1;

public class SquareAnnotationImpl extends ShapeAnnotationBase {
    public SquareAnnotationImpl(int i, RectF rectF) {
        super(i);
        ik.a(rectF, "rect");
        properties.a(9, rectF);
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.SQUARE;
    }

    @Override
    final AnnotationBase createCopy() {
        AnnotationBase copy = new SquareAnnotationImpl(new q1(this.nativeAnnotation.getProperties()), true);
        copy.nativeAnnotation.prepareForCopy();
        return copy;
    }

    public SquareAnnotationImpl(q1 annotationOptions, boolean z) {
        super(annotationOptions, z);
    }
}
