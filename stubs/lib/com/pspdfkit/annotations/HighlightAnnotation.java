/*
 * Stand-in for the PDF SDK's HighlightAnnotation (the SDK is not served by any registry here); only the members the
 * app calls. A highlight over one or more text rectangles.
 */
package com.pspdfkit.annotations;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class HighlightAnnotation extends Annotation {
    private final List<RectF> rects;

    public HighlightAnnotation(int pageIndex, List<RectF> rects) {
        super(AnnotationType.HIGHLIGHT, pageIndex, union(rects));
        this.rects = new ArrayList<>(rects);
    }

    public List<RectF> getRects() { return rects; }

    private static RectF union(List<RectF> rects) {
        RectF box = new RectF();
        for (RectF r : rects) box.union(r);
        return box;
    }
}
