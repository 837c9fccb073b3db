/*
 * Keeps one process-wide thread pool and a serial executor that runs its tasks on that pool one at
 * a time. The static initializer sizes the pool from the processor count and creates it. When the
 * pool's queue is full and no more threads can start, the rejection handler clears the queue,
 * shuts the pool down and builds a new one. Only the serial executor's pending task is carried
 * over. Because of this restart, a reference returned earlier by getThreadPool may point to a pool
 * that is already shut down.
 */
package o;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public final class AsyncTaskExecutors {
    private static final int corePoolSize;
    private static final int maximumPoolSize;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter starts at 1, so the first thread is named "AsyncTask #1".
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            Timber.d(new StringBuilder("Threads: actives: ").append(AsyncTaskExecutors.threadPool.getActiveCount()).append(", pool size: ").append(AsyncTaskExecutors.threadPool.getPoolSize()).toString());
            StringBuilder sb = new StringBuilder("AsyncTask #");
            sb.append(this.threadCount.getAndIncrement());
            return new Thread(runnable, sb.toString());
        }
    };
    private static ThreadPoolExecutor threadPool;
    /**
     * Bounded to 256 tasks and shared by every pool that ensureThreadPool creates, which is why
     * the handler clears it before a restart.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);
    private static final Executor serialExecutor = new SerialExecutor();

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 2 processors this gives a core of 3 and a maximum of 5; with 8 processors, a core
        // of 8 and a maximum of 16. Threads above the core count start only when the queue is
        // full, and they exit after one idle second.
        corePoolSize = Math.max(availableProcessors, 3);
        maximumPoolSize = Math.max(availableProcessors << 1, 5);
        ensureThreadPool();
    }

    public static Executor getThreadPool() {
        return threadPool;
    }

    public static Executor getSerialExecutor() {
        return serialExecutor;
    }

    public static void ensureThreadPool() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory, new RestartingRejectionHandler("App"));
        }
    }

    public static void shutdownThreadPool() throws InterruptedException {
        // shutdownNow interrupts running workers, and the queued tasks it returns are discarded.
        // The wait lasts at most one second and continues even if workers are still running.
        threadPool.shutdownNow();
        threadPool.awaitTermination(1, TimeUnit.SECONDS);
    }

    // Drops the queued work and replaces the pool once its queue is full.
    static final class RestartingRejectionHandler implements RejectedExecutionHandler {
        private String name;

        RestartingRejectionHandler(String str) {
            this.name = str;
        }

        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            Timber.w(new StringBuilder().append(this.name).append(" executor's work queue is full. Re-starting event").toString());
            SerialExecutor serial = (SerialExecutor) AsyncTaskExecutors.serialExecutor;
            Runnable serialTask;
            synchronized (serial) {
                // The active serial task is kept when it is the rejected task or was still queued;
                // the remove call takes it out of the queue. Holding the serial lock stops active
                // from changing meanwhile. An active task that is already running later calls
                // scheduleNext, which reads the new pool.
                serialTask = serial.active != null && (runnable == serial.active || AsyncTaskExecutors.workQueue.remove(serial.active)) ? serial.active : null;
            }
            AsyncTaskExecutors.workQueue.clear();
            try {
                AsyncTaskExecutors.shutdownThreadPool();
            } catch (InterruptedException e) {
                Timber.e(e, "Unable to shutdown executors");
            }
            AsyncTaskExecutors.ensureThreadPool();
            if (serialTask != null) {
                // The wrapper around this task calls scheduleNext when it finishes, so the serial
                // chain resumes on the new pool.
                AsyncTaskExecutors.threadPool.execute(serialTask);
            }
        }
    }

    // Runs the submitted tasks one after another on the shared thread pool.
    static final class SerialExecutor implements Executor {
        private Runnable active;
        private ArrayDeque<Runnable> tasks = new ArrayDeque<>();

        SerialExecutor(byte b) {
            this();
        }

        private SerialExecutor() {
        }

        @Override
        public final synchronized void execute(final Runnable runnable) {
            // The finally block starts the next task even when the current one throws.
            this.tasks.offer(new Runnable() {
                @Override
                public final void run() {
                    try {
                        runnable.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });

            // A new chain starts only when the executor is idle; otherwise the running wrapper
            // will poll this task.
            if (this.active == null) {
                scheduleNext();
            }
        }

        protected final synchronized void scheduleNext() {
            // active becomes null once the deque is empty, which lets the next execute start a new
            // chain.
            if ((this.active = this.tasks.poll()) != null) {
                AsyncTaskExecutors.threadPool.execute(this.active);
            }
        }
    }
}
