/*
 * Draws a marker beside an annotation, anchored at the middle of its bounding box's right edge and
 * shifted right by the configured offset after the view matrix is applied. The constructor
 * registers for the annotation's property changes and computes the anchor; release must be called
 * to unregister.
 */
package overlay;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.pspdfkit.internal.rh;
import com.pspdfkit.internal.wp;

public final class PointOverlay extends AnnotationOverlay implements rh {

    private final int offset;

    public PointOverlay(Drawable drawable, AnnotationModel others, RenderConfig config) {
        super(drawable, others, config);
        this.offset = config.offset;
        others.properties.addOnAnnotationPropertyChangeListener(this);
        update();
    }

    @Override
    protected final void update() {
        annotation.getBoundingBox(bounds);
        // Anchor at the right edge, vertically centered.
        anchor.set(bounds.right, bounds.top - (bounds.top - bounds.bottom) * 0.5f);
        super.update();
    }

    @Override
    public final void transform(Matrix matrix) {
        super.transform(matrix);
        wp.a(anchor, point, matrix);
        // Example: point (200, 300), offset 5, half size 10 by 12 gives x 205 and bounds left 195,
        // right 215, top 288, bottom 312.
        point.x += (float) offset;
        drawBounds.top = point.y - halfHeight;
        drawBounds.bottom = point.y + halfHeight;
        drawBounds.left = point.x - halfWidth;
        drawBounds.right = point.x + halfWidth;
        drawBounds.round(roundedBounds);
    }

    @Override
    public final void onAnnotationPropertyChange(AnnotationModel annotation, int what, Object obj, Object obj2) {
        // Only property change code 9 recomputes the anchor; all other changes are ignored here.
        if (what == 9) {
            update();
        }
    }

    @Override
    public final void release() {
        super.release();
        // Pairs with the listener added in the constructor; the provider calls release for
        // overlays it drops from its cache.
        annotation.properties.removeOnAnnotationPropertyChangeListener(this);
    }
}
