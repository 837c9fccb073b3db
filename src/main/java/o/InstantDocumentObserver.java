/*
 * Joins the base document observer with the Instant document callbacks and declares nothing more.
 */
package o;

public interface InstantDocumentObserver extends BaseDocumentObserver, InstantDocumentListener {
}
