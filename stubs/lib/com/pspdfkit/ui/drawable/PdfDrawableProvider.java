/*
 * Stand-in for the PDF SDK's PdfDrawableProvider (the SDK is not served by any registry here); only the members the
 * app calls. What draws over a page (e.g. search highlights).
 */
package com.pspdfkit.ui.drawable;

import android.graphics.Canvas;

public abstract class PdfDrawableProvider {
    /** Draws over the page, whose PDF points are scaled by scale and whose height in points is pageHeight. */
    public abstract void draw(Canvas canvas, int pageIndex, float scale, float pageHeight);
}
