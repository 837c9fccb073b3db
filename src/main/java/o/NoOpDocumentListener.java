/*
 * Implements the document callbacks with empty bodies, so a subclass can override only the
 * callbacks it needs.
 */
package o;

import android.graphics.PointF;
import android.view.MotionEvent;

public class NoOpDocumentListener implements PdfDocumentCallbacks {
  @Override
  public void onDocumentLoadFailed(Throwable throwable) {

  }

  @Override
  public void onDocumentLoaded(DocumentModel document) {

  }

  @Override
  public boolean onDocumentSave(DocumentModel document, DocumentSaveSettings saveSettings) {
    // The only callback here that returns true; both click callbacks below return false.
    return true;
  }

  @Override
  public void onDocumentSaved(DocumentModel document) {

  }

  @Override
  public void onDocumentSaveCancelled(DocumentModel document) {

  }

  @Override
  public void onDocumentSaveFailed(DocumentModel document, Throwable throwable) {

  }

  @Override
  public void onPageUpdated(DocumentModel document, int pageIndex) {

  }

  @Override
  public void onPageChanged(DocumentModel document, int pageIndex) {

  }

  @Override
  public void onDocumentZoomed(DocumentModel document, int pageIndex, float scaleFactor) {

  }

  @Override
  public boolean onDocumentClick() {
    // Does nothing with the click and returns false.
    return false;
  }

  @Override
  public boolean onPageClick(DocumentModel document, int pageIndex, MotionEvent event, PointF pagePosition, AnnotationModel tappedAnnotation) {
    return false;
  }
}
