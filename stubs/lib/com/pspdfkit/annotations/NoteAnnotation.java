/*
 * Stand-in for the PDF SDK's NoteAnnotation (the SDK is not served by any registry here); only the members the
 * app calls. A note icon with its text at a point of the page.
 */
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class NoteAnnotation extends Annotation {
    private final String iconName;

    public NoteAnnotation(int pageIndex, RectF rect, String contents, String iconName) {
        super(AnnotationType.NOTE, pageIndex, rect);
        setContents(contents);
        this.iconName = iconName;
    }

    public String getIconName() { return iconName; }
}
