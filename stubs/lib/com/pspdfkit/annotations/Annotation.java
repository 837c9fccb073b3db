/*
 * Stand-in for the PDF SDK's Annotation (the SDK is not served by any registry here); only the members the
 * app calls. An annotation on one page: its kind, box, text, colour, creator and creation time.
 */
package com.pspdfkit.annotations;

import android.graphics.RectF;

import java.util.Date;

public abstract class Annotation {
    private final AnnotationType type;
    private final int pageIndex;
    private final RectF boundingBox;
    private String contents;
    private String creator;
    private int color;
    private final Date createdDate = new Date();

    protected Annotation(AnnotationType type, int pageIndex, RectF boundingBox) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.boundingBox = new RectF(boundingBox);
    }

    public AnnotationType getType() { return type; }

    public int getPageIndex() { return pageIndex; }

    public String getContents() { return contents; }

    public void setContents(String contents) { this.contents = contents; }

    public String getCreator() { return creator; }

    public void setCreator(String creator) { this.creator = creator; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public Date getCreatedDate() { return createdDate; }

    /** The box in page coordinates, copied into outRect when one is given. */
    public RectF getBoundingBox(RectF outRect) {
        if (outRect == null) return new RectF(boundingBox);
        outRect.set(boundingBox);
        return outRect;
    }
}
