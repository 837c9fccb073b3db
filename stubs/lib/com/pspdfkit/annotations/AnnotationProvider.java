/*
 * Stand-in for the PDF SDK's AnnotationProvider (the SDK is not served by any registry here); only the members the
 * app calls. The annotations of an open document, which it marks modified on each change.
 */
package com.pspdfkit.annotations;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AnnotationProvider {
    private final List<Annotation> annotations = new ArrayList<>();
    private final Runnable onChange;

    public AnnotationProvider(Runnable onChange) {
        this.onChange = onChange;
    }

    public synchronized void addAnnotationToPage(Annotation annotation) {
        annotations.add(annotation);
        onChange.run();
    }

    public synchronized void removeAnnotationFromPage(Annotation annotation) {
        if (annotations.remove(annotation)) onChange.run();
    }

    public synchronized List<Annotation> getAllAnnotationsOfType(EnumSet<AnnotationType> types) {
        List<Annotation> out = new ArrayList<>();
        for (Annotation a : annotations) if (types.contains(a.getType())) out.add(a);
        return out;
    }

    public synchronized List<Annotation> getAnnotations(int pageIndex) {
        List<Annotation> out = new ArrayList<>();
        for (Annotation a : annotations) if (a.getPageIndex() == pageIndex) out.add(a);
        return out;
    }
}
