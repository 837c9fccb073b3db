/*
 * Builds the overlay items shown for annotations on one page and keeps them per page between
 * calls. Each getOverlays pass reads the page's annotations, skips those kk.n rejects, reuses an
 * overlay already cached for the same annotation object (calling update on it) or creates one
 * whose class depends on the annotation, then releases cached overlays that were not reused.
 * Annotation change callbacks only call refresh, so the next getOverlays pass picks up the change.
 */
package overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.kk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationOverlayProvider extends BaseAnnotationTask implements AnnotationSource.AnnotationChangeListener {

    private final RenderConfig renderConfig;
    /**
     * Holds, per page index, the overlays returned by the previous getOverlays call for that page;
     * each pass replaces the page's entry.
     */
    private final PageCache<List<AnnotationOverlay>> cache = new PageCache<>();

    /**
     * Resolved once in the constructor; the selected drawable is used only for annotations that
     * have instant comments.
     */
    private final Drawable normalDrawable, selectedDrawable;

    public AnnotationOverlayProvider(Context context) {
        renderConfig = new RenderConfig(context);
        normalDrawable = ColorResolver.getDrawable(context, renderConfig.normalResId);
        selectedDrawable = ColorResolver.getDrawable(context, renderConfig.selectedResId);
    }

    /**
     * Matches by reference identity, so a different AnnotationModel object for the same annotation
     * gets no match and a new overlay is built; a null list means nothing was cached for the page.
     */
    private static AnnotationOverlay findOverlay(List<AnnotationOverlay> list, AnnotationModel item) {
        if (list == null) {
            return null;
        }
        for (AnnotationOverlay obj : list) {
            if (obj.annotation == item) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public final List<? extends OverlayItem> getOverlays(PageContext pageContext, int pageIndex) {
        AnnotationOverlay itemImpl;
        List<AnnotationModel> annotations;
        // The cache read, reuse and write for a page happen under one lock on this, so two passes
        // cannot interleave and release each other's overlays.
        synchronized (this) {
            ArrayList<AnnotationOverlay> list = new ArrayList();
            // With no normal drawable the result is empty and the cache is left untouched, so
            // earlier overlays for the page are neither reused nor released.
            if (normalDrawable == null) {
                return list;
            }
            // Overlays created for this page last time; reused where the annotation is still present.
            List<AnnotationOverlay> cachedList = cache.get(pageIndex);
            annotations = pageContext.getAnnotationProvider().getAnnotations(pageIndex);
            Iterator it = annotations.iterator();
            while (it.hasNext()) {
                AnnotationModel item = (AnnotationModel) it.next();
                if (kk.n(item)) {
                    itemImpl = findOverlay(cachedList, item);
                    if (itemImpl == null) {
                        // The order of checks decides the class: instant comments win over type,
                        // so an ink annotation with comments gets a PointOverlay with the selected
                        // drawable, and a MarkupAnnotation is matched before the LINE, shape and
                        // STAMP checks.
                        if (item.properties.hasInstantComments()) {
                            itemImpl = new PointOverlay(selectedDrawable, item, renderConfig);
                        } else if (item.getType() == AnnotationType.INK || item.getType() == AnnotationType.POLYGON || item.getType() == AnnotationType.POLYLINE) {
                            itemImpl = new NoteOverlay(normalDrawable, item, renderConfig);
                        } else if (item instanceof MarkupAnnotation) {
                            itemImpl = new PointOverlay(normalDrawable, item, renderConfig);
                        } else if (item.getType() == AnnotationType.LINE) {
                            itemImpl = new LineOverlay(normalDrawable, item, renderConfig);
                        } else if (item.getType() == AnnotationType.SQUARE || item.getType() == AnnotationType.CIRCLE) {
                            itemImpl = new ShapeOverlay(normalDrawable, item, renderConfig);
                        } else if (item.getType() == AnnotationType.STAMP) {
                            itemImpl = new StampOverlay(normalDrawable, item, renderConfig);
                        } else {
                            // Any other type gets no overlay and is left out of the result.
                            itemImpl = null;
                        }
                    } else {
                        itemImpl.update();
                    }
                    if (itemImpl != null) {
                        list.add(itemImpl);
                    }
                }
            }
            // Release overlays whose annotations are gone.
            if (cachedList != null) {
                // Reused overlays are removed first, so only overlays whose annotation is gone or
                // no longer accepted are released.
                cachedList.removeAll(list);
                for (AnnotationOverlay overlay : cachedList) {
                    overlay.release();
                }
            }
            // A copy is cached so later changes to the returned list do not alter the cached one.
            cache.put(pageIndex, new ArrayList(list));
            return list;
        }
    }

    @Override
    public void onAnnotationCreated(AnnotationModel annotationModel) {
        // Uses the same kk.n filter as getOverlays, so creating or removing an annotation that
        // would get no overlay does not refresh.
        if (kk.n(annotationModel)) {
            refresh();
        }
    }

    @Override
    public void onAnnotationRemoved(AnnotationModel annotationModel) {
        if (kk.n(annotationModel)) {
            refresh();
        }
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, List<AnnotationModel> list, List<AnnotationModel> list2) {
        // Refreshes regardless of which page the reorder happened on.
        refresh();
    }

    /**
     * Requests a refresh; a reused overlay calls update() on the next getOverlays pass.
     */
    @Override
    public void onAnnotationUpdated(AnnotationModel annotationModel) {
        refresh();
    }
}
