/*
 * Builds a TimingTask from the container's monitor and a TimingContext. The context combines the
 * required SOURCE attribute, which must be a String, with the container's prepared data, the
 * pending bounds and the TIMING_KEY attribute.
 */
package o;

public final class TimingResolverImpl implements TimingResolver {

    @Override
    public final Object resolve(RumEventContainer container, Attributes attributes) {
        EventMonitor monitor = container.monitor;
        AttributeKey sourceKey = AttributeKeys.SOURCE;
        Object source = attributes.get(sourceKey);
        if (source != null) {
            String sourceValue = (String) source;
            PreparedData preparedData = container.preparedData;
            PendingBounds pendingBounds = container.pendingBounds;
            TimingKey timingKey = attributes.get(AttributeKeys.TIMING_KEY);
            // If ENABLED is absent, it defaults to false.
            return new TimingTask(monitor, new TimingContext(sourceValue, preparedData, pendingBounds, timingKey), (Boolean) attributes.getOrDefault(AttributeKeys.ENABLED, Boolean.FALSE));
        }
        // A missing source throws an exception whose message is the key's name.
        throw new NullPointerException(sourceKey.name);
    }
}
