/*
 * Callbacks for a signature flow: dismissal, picking, creating, and collecting UI data for a
 * Signature.
 */
package o;

import com.pspdfkit.signatures.Signature;

public interface SignatureListener {
  void onDismiss();

  void onSignaturePicked(Signature signature);

  void onSignatureCreated(Signature signature, boolean creationModeUsed);

  void onSignatureUiDataCollected(Signature signature, SignatureUiData uiData);
}
