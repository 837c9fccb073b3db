/*
 * Stand-in for the PDF SDK's PdfUtils (the SDK is not served by any registry here); only the members the
 * app calls. Rectangle helpers.
 */
package com.pspdfkit.utils;

import android.graphics.RectF;

import java.util.List;

public final class PdfUtils {
    private PdfUtils() {
    }

    /** The smallest rectangle holding all given ones. */
    public static RectF createPdfRectUnion(List<RectF> rects) {
        RectF union = new RectF();
        for (RectF r : rects) union.union(r);
        return union;
    }
}
