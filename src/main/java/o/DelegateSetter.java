/*
 * Provider listener that stores the sink obtained from the provider in the owning
 * DelegatingLogSink's delegate reference, where that class's synchronous queries can read it.
 */
package o;

public final class DelegateSetter implements Provider.Listener {
    private DelegatingLogSink owner;

    @Override
    public final void onAvailable(Available available) {
        DelegatingLogSink owner = this.owner;
        Logger.getInstance();
        owner.delegate.set((LogSink) available.get());
    }

    public DelegateSetter(DelegatingLogSink owner) {
        this.owner = owner;
    }
}
