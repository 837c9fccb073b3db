/*
 * Keeps a list of search matches and, for a requested page, returns one RectStackDrawable per
 * match on that page, caching each drawable by match. A cached drawable is reused until its
 * selected flag no longer agrees with the current selection, at which point a new one is built,
 * styled and cached in its place. Adding, clearing and selecting all lock this object, the same
 * lock that getDrawablesForPage holds, and then send change notifications so drawables are
 * requested again. Selection changes notify only the pages of the old and new selected match.
 */
package o;

import android.content.Context;
import android.graphics.Paint;

import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.mm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Supplies a RectStackDrawable per item on a page and marks the selected item.
 */
public class AnnotationSelectionDecorator extends BaseAnnotationTask {
    private final int dimension;
    /**
     * Cache keyed by match; entries are replaced when the selection state changes and emptied by
     * clearAnnotations.
     */
    private final HashMap<SearchMatch, RectStackDrawable> decorations;
    private final List<SearchMatch> annotations;
    private final mm style;
    /**
     * Compared by reference, not equals, when deciding which drawable is selected.
     */
    private SearchMatch selectedAnnotation;

    public AnnotationSelectionDecorator(Context context) {
        ik.a(context, "context");
        this.decorations = new HashMap<>();
        this.annotations = new ArrayList<>();
        this.selectedAnnotation = null;
        this.decorations.clear();
        this.style = new mm(context);
        // Pixel size read once here and copied into every drawable built later.
        this.dimension = context.getResources().getDimensionPixelSize(2131165831);
    }

    @Override
    public final List<PageOverlayDrawable> getDrawablesForPage(DrawableRequest request, int i) {
        synchronized (this) {
            ArrayList arrayList = new ArrayList(this.annotations.size());
            for (SearchMatch remoteAction : this.annotations) {
                if (remoteAction.pageIndex == i) {
                    RectStackDrawable rectStackDrawable = this.decorations.get(remoteAction);
                    // Example: a match cached while unselected has selected false; once it becomes
                    // the selection, false differs from true, so a fresh drawable replaces the
                    // cached one.
                    if (rectStackDrawable == null || rectStackDrawable.selected != (remoteAction == this.selectedAnnotation)) {
                        RectStackDrawable rectStackDrawable2 = new RectStackDrawable(remoteAction, remoteAction == this.selectedAnnotation);
                        mm mmVar = this.style;
                        int i2 = this.dimension;
                        // These paints are reached through the class rather than the new instance,
                        // so the colors and stroke width are shared by all RectStackDrawable
                        // objects.
                        RectStackDrawable.fillPaint.setColor(mmVar.a);
                        Paint paint = RectStackDrawable.strokePaint;
                        paint.setColor(mmVar.b);
                        paint.setStrokeWidth(mmVar.c);
                        rectStackDrawable2.padding = mmVar.d;
                        rectStackDrawable2.annotationPadding = mmVar.e;
                        rectStackDrawable2.cornerRadiusRatio = mmVar.f;
                        rectStackDrawable2.minCornerRadius = mmVar.g;
                        rectStackDrawable2.maxCornerRadius = mmVar.h;
                        rectStackDrawable2.animationEnabled = mmVar.i;
                        rectStackDrawable2.dimension = i2;
                        // Invalidates after every property is set so the next draw uses the new
                        // values.
                        rectStackDrawable2.invalidateSelf();
                        arrayList.add(rectStackDrawable2);
                        this.decorations.put(remoteAction, rectStackDrawable2);
                    } else {
                        arrayList.add(this.decorations.get(remoteAction));
                    }
                }
            }
            return arrayList;
        }
    }

    public final void clearAnnotations() {
        synchronized (this) {
            // Skipping an empty list avoids a change notification when nothing is removed.
            if (!this.annotations.isEmpty()) {
                this.annotations.clear();
                this.selectedAnnotation = null;
                // Dropping cached drawables too ensures matches added later never reuse stale
                // ones.
                this.decorations.clear();
                notifyDrawablesChanged();
            }
        }
    }

    public final void addAnnotations(List<SearchMatch> list) {
        synchronized (this) {
            if (!list.isEmpty()) {
                // Duplicates are kept, so a match added twice yields its cached drawable twice for
                // its page.
                this.annotations.addAll(list);
                notifyDrawablesChanged();
            }
        }
    }

    public final void selectAnnotation(SearchMatch remoteAction) {
        synchronized (this) {
            // Null clears the selection; a non-null match must already be in the list (by equals),
            // or IllegalArgumentException is thrown.
            if (remoteAction == null || this.annotations.contains(remoteAction)) {
                SearchMatch remoteAction2 = this.selectedAnnotation;
                // Reselecting the current match does nothing and sends no notification.
                if (remoteAction2 != remoteAction) {
                    this.selectedAnnotation = remoteAction;
                    if (remoteAction2 == null || remoteAction == null) {
                        if (remoteAction2 != null) {
                            notifyDrawablesChangedForPage(remoteAction2.pageIndex);
                        } else if (remoteAction != null) {
                            notifyDrawablesChangedForPage(remoteAction.pageIndex);
                        }
                    } else if (remoteAction2.pageIndex == remoteAction.pageIndex) {
                        notifyDrawablesChangedForPage(remoteAction.pageIndex);
                    } else {
                        notifyDrawablesChangedForPage(remoteAction2.pageIndex);
                        notifyDrawablesChangedForPage(remoteAction.pageIndex);
                    }
                }
            } else {
                throw new IllegalArgumentException("");
            }
        }
    }
}
