/*
 * Receives encoder events: one start, each encoded chunk, errors and the end. NO_OP is a shared
 * listener whose four methods do nothing, for callers that need a listener but no reaction.
 */
package app;

public interface EncoderListener {
    EncoderListener NO_OP = new EncoderListener() {

        @Override
        public final void onStart(final EncoderStartInfo surfaceSupplier) {
        }

        @Override
        public final void onData(final EncodedOutput outputBuffer) {
        }

        @Override
        public final void onError(final androidx.camera.video.internal.encoder.EncodeException encodeException) {
        }

        @Override
        public final void onEnd() {
        }
    };

    void onData(EncodedOutput outputBuffer);

    void onEnd();

    void onError(androidx.camera.video.internal.encoder.EncodeException encodeException);

    void onStart(EncoderStartInfo surfaceSupplier);
}
