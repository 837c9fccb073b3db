/*
 * Keeps a map from each registered listener to a wrapper holding its executor and an enabled flag,
 * and switches on the shared orientation event listener when a listener is added. Additions run
 * under lock, so map updates and enabling happen together.
 */
package o;

import android.view.OrientationEventListener;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OrientationMonitor {
    OrientationEventListener orientationListener;
    Map<Listener, ListenerWrapper> listeners;
    Object lock;

    public interface Listener {
        void onChanged();
    }

    static final class ListenerWrapper {
        private final Listener listener;
        private final Executor executor;
        final AtomicBoolean enabled;

        ListenerWrapper(Listener listener, Executor executor) {
            this.listener = listener;
            this.executor = executor;
            // Starts enabled; the flag is atomic so it can be read and changed from different
            // threads.
            this.enabled = new AtomicBoolean(true);
        }
    }

    /**
     * Returns false and stores nothing when orientation cannot be detected; otherwise enable is
     * called on every add, and adding the same listener again replaces its wrapper.
     */
    public final boolean addListener(Executor executor, Listener listener) {
        synchronized (this.lock) {
            if (this.orientationListener.canDetectOrientation()) {
                this.listeners.put(listener, new ListenerWrapper(listener, executor));
                this.orientationListener.enable();
                return true;
            }
            return false;
        }
    }

    OrientationMonitor() {
    }
}
