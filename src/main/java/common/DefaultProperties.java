package common;

import o.TimedEventProperty;

/**
 * Properties of pending and timed events: the time span in seconds that the dispatcher measures.
 */
public class DefaultProperties extends EventProperties implements TimedEventProperty {
    private long duration;

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
