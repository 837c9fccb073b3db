/*
 * Gives one lazily created, process-wide executor that runs every submitted task on a fixed pool
 * of two threads.
 */
package o;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraXExecutor implements Executor {
    private static volatile Executor sInstance;
    /**
     * Each thread the factory creates gets the next counter value in its name, starting at 0.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        private final AtomicInteger mThreadCount = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(String.format(Locale.US, "CameraX-camerax_io_%d", Integer.valueOf(this.mThreadCount.getAndIncrement())));
            return thread;
        }
    });

    CameraXExecutor() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the lock stops racing threads from creating two.
     */
    public static Executor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (CameraXExecutor.class) {
            if (sInstance == null) {
                sInstance = new CameraXExecutor();
            }
        }
        return sInstance;
    }

    @Override
    public final void execute(Runnable runnable) {
        // When both threads are busy the task waits in the pool's queue.
        this.mExecutor.execute(runnable);
    }
}
