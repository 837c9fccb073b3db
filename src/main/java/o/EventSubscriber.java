package o;

import com.google.firebase.events.EventHandler;
import java.util.concurrent.Executor;

/**
 * Subscribes listeners to events of a given class.
 */
public interface EventSubscriber {

    /**
     * Subscribes a listener to events of the given class.
     *
     * @param eventClass class of the events
     * @param listener instance of a listener
     */
    <T> void subscribe(Class<T> eventClass, EventHandler<? super T> listener);

    /**
     * Subscribes a listener to events of the given class, delivered through the given executor.
     *
     * @param eventClass class of the events
     * @param notificationScheduler executor used to call back the listener
     * @param listener instance of a listener
     */
    <T> void subscribe(Class<T> eventClass, Executor notificationScheduler, EventHandler<? super T> listener);
}
