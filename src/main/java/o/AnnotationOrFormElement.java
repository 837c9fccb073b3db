/*
 * Wraps either a PDF annotation or a form element and leaves the other field null. The wrapper has
 * value equality, so two wrappers of equal targets compare and hash alike.
 */
package o;

import com.pspdfkit.internal.ik;

import java.util.Objects;

public final class AnnotationOrFormElement {
    public final PdfFormElement formElement;
    public final PdfAnnotation annotation;

    public AnnotationOrFormElement(PdfAnnotation annotation) {
        ik.a(annotation, "annotation");
        this.annotation = annotation;
        this.formElement = null;
    }

    public AnnotationOrFormElement(PdfFormElement formElement) {
        ik.a(formElement, "formElement");
        this.formElement = formElement;
        this.annotation = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnnotationOrFormElement)) {
            return false;
        }
        AnnotationOrFormElement annotationOrFormElement = (AnnotationOrFormElement) other;
        // Both fields go through Objects.equals, so the unused null field on each side counts as
        // equal.
        if (Objects.equals(this.annotation, annotationOrFormElement.annotation) && Objects.equals(this.formElement, annotationOrFormElement.formElement)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal wrappers get equal hashes.
        return Objects.hash(new Object[]{this.annotation, this.formElement});
    }
}
