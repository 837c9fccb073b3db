package o;

import io.reactivex.Emitter;

/**
 * subscribe may throw any Exception, so callers must handle it.
 */
public interface Subscribable<T> {
    /**
     * Provides the currently observed subject with an {@link Emitter}.
     *
     * @param emitter the {@link Emitter} to be used
     */
    void subscribe(Emitter<T> emitter) throws Exception;
}
