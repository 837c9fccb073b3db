/*
 * Holds the signer and signing options given at construction.
 */
package app;

public final class SignOperation implements Subscribable {
    private SigningOptions configuration;
    private Signer signer;

    // Does nothing.
    public final void subscribe(CompletionObserver observer) {
    }

    public SignOperation(Signer signer, SigningOptions configuration) {
        this.signer = signer;
        this.configuration = configuration;
    }
}
