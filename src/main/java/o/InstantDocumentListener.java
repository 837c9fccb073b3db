/*
 * Callbacks for an Instant document. They report the authentication outcome, corruption or
 * invalidation, state changes, and the start, end or failure of a sync. Each callback receives the
 * document it concerns.
 */
package o;

import com.pspdfkit.instant.document.InstantDocumentState;
import com.pspdfkit.instant.exceptions.InstantException;

public interface InstantDocumentListener {
    void onAuthenticationFailed(Configuration$Core document, InstantException exception);

    void onAuthenticationFinished(Configuration$Core document, String token);

    void onDocumentCorrupted(Configuration$Core document);

    void onDocumentInvalidated(Configuration$Core document);

    void onDocumentStateChanged(Configuration$Core document, InstantDocumentState state);

    void onSyncError(Configuration$Core document, InstantException exception);

    void onSyncFinished(Configuration$Core document);

    void onSyncStarted(Configuration$Core document);
}
