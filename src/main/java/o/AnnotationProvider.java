/*
 * Defines how annotations of a document are looked up, added, removed and reordered, with blocking
 * methods beside asynchronous ones that return reactive or result types. Lookups work by page
 * index, by object numbers or by annotation type. Registered OnAnnotationUpdatedListener instances
 * receive create, update, remove and z-order change events. hasUnsavedChanges reports whether the
 * provider holds changes not yet saved.
 */
package o;

import com.pspdfkit.annotations.AnnotationZIndexMove;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

public interface AnnotationProvider {
    // Touches the AnnotationType enum so it is initialized together with this interface
    boolean TYPES_LOADED = loadAnnotationTypes();

    /**
     * The EnumSet it builds is discarded, because only initialising the enum class matters; it
     * always returns true, and as an interface field TYPES_LOADED runs it once when the interface
     * is initialised.
     */
    static boolean loadAnnotationTypes() {
        EnumSet.allOf(com.pspdfkit.annotations.AnnotationType.class);
        return true;
    }

    SingleResult<PdfAnnotation> getAnnotationAsync(int pageIndex, int objectNumber);

    int getZIndex(PdfAnnotation annotation);

    void addAnnotationToPage(PdfAnnotation annotation);

    void removeAnnotationFromPage(PdfAnnotation annotation);

    CompletableResult addAnnotationToPageAsync(PdfAnnotation annotation);

    CompletableResult removeAnnotationFromPageAsync(PdfAnnotation annotation);

    BaseSingle<Integer> getZIndexAsync(PdfAnnotation annotation);

    List<PdfAnnotation> getAnnotations(int pageIndex);

    List<PdfAnnotation> getAnnotations(Collection<Integer> objectNumbers);

    List<PdfAnnotation> getAllAnnotationsOfType(EnumSet<com.pspdfkit.annotations.AnnotationType> types);

    Observable<List<PdfAnnotation>> getAnnotationsAsync(int pageIndex);

    Observable<List<PdfAnnotation>> getAnnotationsAsync(Collection<Integer> objectNumbers);

    Observable<PdfAnnotation> getAllAnnotationsOfTypeAsync(EnumSet<com.pspdfkit.annotations.AnnotationType> types);

    Observable<PdfAnnotation> getAllAnnotationsOfTypeAsync(EnumSet<com.pspdfkit.annotations.AnnotationType> types, int firstPage, int pageCount);

    void addOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener listener);

    void removeOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener listener);

    /**
     * One overload takes an absolute z-index and the other takes an AnnotationZIndexMove, a
     * relative step.
     */
    CompletableResult moveAnnotationAsync(PdfAnnotation annotation, int zIndex);

    CompletableResult moveAnnotationAsync(PdfAnnotation annotation, AnnotationZIndexMove move);

    boolean hasUnsavedChanges();

    public interface OnAnnotationUpdatedListener {
        void onAnnotationCreated(PdfAnnotation annotation);

        void onAnnotationUpdated(PdfAnnotation annotation);

        void onAnnotationRemoved(PdfAnnotation annotation);

        /**
         * Gives the page index and that page's annotation list both before and after the reorder,
         * so a listener can compare them.
         */
        void onAnnotationZOrderChanged(int pageIndex, List<PdfAnnotation> oldOrder, List<PdfAnnotation> newOrder);
    }
}
