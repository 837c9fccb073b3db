/*
 * Represents an annotation of type FILE that cannot be resized and ignores bound updates. When a
 * resource id is given, the constructor creates a holder and registers it on the inherited
 * annotationInternal. getFile reads the attached file from that holder under the instance lock.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.internal.a9;
import com.pspdfkit.internal.c1;
import com.pspdfkit.internal.q1;

public class FileAttachmentAnnotation extends AnnotationBase {

    private c1 annotationHolder;

    public final AttachedFile getFile() {
        a9 file;
        synchronized (this) {
            c1 holder = annotationHolder;
            file = holder != null ? holder.i() : null;
        }
        return file;
    }

    @Override
    public final com.pspdfkit.annotations.AnnotationType getType() {
        return com.pspdfkit.annotations.AnnotationType.FILE;
    }

    @Override
    public final void updateBounds(RectF viewRect, RectF rect) {
    }

    @Override
    public final boolean isResizable() {
        return false;
    }

    public FileAttachmentAnnotation(q1 options, boolean readOnly, String resourceId) {
        super(options, readOnly);
        // Without a resource id no holder is created, so getFile returns null.
        if (resourceId != null) {
            this.annotationHolder = new c1(this, resourceId);
            annotationInternal.setAnnotationResource(this.annotationHolder);
        }
    }

    @Override
    public final boolean isFileBased() {
        return true;
    }
}
