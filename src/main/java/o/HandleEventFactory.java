package o;

/**
 * Creates an {@link EventHandler} for the payload of a container.
 */
public final class HandleEventFactory implements Factory {

    /**
     * Each call wraps the container's payload in a new EventHandler.
     */
    @Override
    public Object create(RumEventContainer container, ProcessingContext dependencies) {
        return new EventHandler(container.payload);
    }
}
