/*
 * Deferred.Handler that ignores its provider and calls ProviderCallbacks.onProvided.
 */
package app;

public final class LayoutSuppressListener implements Deferred.Handler {
    @Override // app.Deferred.Handler
    public final void handle(Provider provider) {
        ProviderCallbacks.onProvided();
    }
}
