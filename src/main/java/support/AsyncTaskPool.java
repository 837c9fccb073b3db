package support;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that AsyncTask runs its tasks on: a shared pool for tasks that may run side by
 * side, and one thread for tasks that must run one after another.
 */
public final class AsyncTaskPool {
    private static final ExecutorService GENERAL = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    private AsyncTaskPool() {
    }

    public static Executor getGeneralPool() {
        return GENERAL;
    }

    public static Executor getSinglePool() {
        return SINGLE;
    }
}
