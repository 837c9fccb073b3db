/*
 * Annotation hinter drawable fixed to center alignment on both axes; it passes the drawable, host
 * and hinter source straight to the aligned base class.
 */
package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class CenterAlignedHinterDrawable extends AlignedAnnotationHinterDrawable {
    public CenterAlignedHinterDrawable(Drawable normalDrawable, HinterHost documentUiFragment, HinterSource annotationHinter) {
        super(normalDrawable, documentUiFragment, annotationHinter, AlignedAnnotationHinterDrawable.HorizontalAlignment.CENTER, AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
    }
}
