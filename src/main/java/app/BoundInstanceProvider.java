/*
 * Lazily supplies objects from a stored host and parameter: each get call wraps both in a new
 * HostBinding and passes it to the host's factory.
 */
package app;

public final class BoundInstanceProvider implements InstanceProvider {
    private ProviderParameter parameter;
    private ProviderHost host;

    @Override
    public final Object get() {
        ProviderParameter providerParameter = this.parameter;
        ProviderHost providerHost = this.host;
        return providerHost.factory.create(new HostBinding(providerHost, providerParameter));
    }

    public BoundInstanceProvider(ProviderParameter providerParameter, ProviderHost providerHost) {
        this.parameter = providerParameter;
        this.host = providerHost;
    }
}
