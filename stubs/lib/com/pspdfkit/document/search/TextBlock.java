/*
 * Stand-in for the PDF SDK's TextBlock (the SDK is not served by any registry here); only the members the
 * app calls. A run of text found on a page, with the rectangles it covers.
 */
package com.pspdfkit.document.search;

import android.graphics.RectF;

import java.util.List;

public class TextBlock {
    public final int pageIndex;
    public final List<RectF> pageRects;

    public TextBlock(int pageIndex, List<RectF> pageRects) {
        this.pageIndex = pageIndex;
        this.pageRects = pageRects;
    }
}
