package o;

/**
 * Creates a {@link KeepAliveRunnable} for the payload of a container.
 */
public final class KeepAliveFactory implements Factory {

    /**
     * Each call wraps the container's payload in a new KeepAliveRunnable.
     */
    @Override
    public Object create(RumEventContainer container, ProcessingContext dependencies) {
        return new KeepAliveRunnable(container.payload);
    }
}
