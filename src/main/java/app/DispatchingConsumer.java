/*
 * Ignores the accepted value and calls CallbackDispatcher.access$5100 with the stored companion
 * each time accept runs.
 */
package app;

public final class DispatchingConsumer implements ThrowingConsumer {
    private CallbackTarget companion;

    public DispatchingConsumer(CallbackTarget companion) {
        this.companion = companion;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        CallbackDispatcher.access$5100(this.companion);
    }
}
