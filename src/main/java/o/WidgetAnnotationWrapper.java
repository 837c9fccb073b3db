/*
 * An annotation whose type is always WIDGET. Its color is stored in properties under key 13, with
 * 0 as the default. The setter passes the color through k5.d before storing it, so getColor
 * returns the transformed value, not necessarily the one given.
 */
package o;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.a0;
import com.pspdfkit.internal.k5;
import com.pspdfkit.internal.q1;

public class WidgetAnnotationWrapper extends AnnotationBase {
    public WidgetAnnotationWrapper(q1 annotationOptions, boolean attached, String resource) {
        super(annotationOptions, attached);
        // A resource is attached only when one is given; a null resource leaves the annotation
        // without one.
        if (resource != null) {
            internal.setAnnotationResource(new a0(this, resource));
        }
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.WIDGET;
    }

    @Override
    public final int getColor() {
        return properties.a(13, 0).intValue();
    }

    @Override
    public final void setColor(int color) {
        properties.a(13, Integer.valueOf(k5.d(color)));
    }
}
