/*
 * Builds immutable work settings from a Builder. Any executor, clock, logger factory or scheduler
 * factory left null in the builder is replaced by a default. The numeric limits, input merger and
 * process name are copied unchanged, and the minimum job id is fixed at 0. The two default
 * executors are fixed pools of the same size that differ only in their thread name prefix. Only
 * the background executor records whether it was created here.
 */
package o;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerConfiguration {
    public final Executor backgroundExecutor;
    public final ClockSource clock;
    public final int loggingLevel;
    public final int maxJobSchedulerId;
    public final int maxSchedulerLimit;
    public final int minJobSchedulerId;
    private final boolean usesDefaultBackgroundExecutor;
    public final LoggerFactory loggerFactory;
    public final SchedulerFactory schedulerFactory;
    public final WorkComponents.InputMerger inputMerger;
    public final String processName;
    public final Executor taskExecutor;

    public WorkerConfiguration(Builder builder) {
        if (builder.taskExecutor == null) {
            // The pool size is processors minus one, clamped to between 2 and 4. For example, 1 or
            // 2 processors give 2 threads, 4 processors give 3, and 8 give 4.
            this.taskExecutor = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), new ThreadFactory() {
                private final AtomicInteger threadCount = new AtomicInteger(0);

                @Override
                public final Thread newThread(Runnable runnable) {
                    String str;
                    // The condition is constant false, so threads are named "androidx.work-1",
                    // "androidx.work-2" and so on. The counter starts at 0 and is incremented
                    // before each use.
                    if (false) {
                        str = "WM.task-";
                    } else {
                        str = "androidx.work-";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(this.threadCount.incrementAndGet());
                    return new Thread(runnable, sb.toString());
                }
            });
        } else {
            this.taskExecutor = builder.taskExecutor;
        }
        if (builder.backgroundExecutor == null) {
            // Set true only when this class created the background pool rather than receiving it
            // from the builder.
            this.usesDefaultBackgroundExecutor = true;
            this.backgroundExecutor = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), new ThreadFactory() {
                private final AtomicInteger threadCount = new AtomicInteger(0);

                @Override
                public final Thread newThread(Runnable runnable) {
                    String str;
                    // The condition is constant true, so background threads are named "WM.task-1",
                    // "WM.task-2" and so on.
                    if (true) {
                        str = "WM.task-";
                    } else {
                        str = "androidx.work-";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(this.threadCount.incrementAndGet());
                    return new Thread(runnable, sb.toString());
                }
            });
        } else {
            this.usesDefaultBackgroundExecutor = false;
            this.backgroundExecutor = builder.backgroundExecutor;
        }
        if (builder.clock == null) {
            this.clock = ClockSource.getDefault();
        } else {
            this.clock = builder.clock;
        }
        if (builder.loggerFactory == null) {
            this.loggerFactory = new LoggerFactory$1();
        } else {
            this.loggerFactory = builder.loggerFactory;
        }
        if (builder.schedulerFactory == null) {
            this.schedulerFactory = new DefaultSchedulerFactory();
        } else {
            this.schedulerFactory = builder.schedulerFactory;
        }
        this.loggingLevel = builder.loggingLevel;
        // The lower bound ignores the builder. With the builder's default maximum of
        // Integer.MAX_VALUE, the id range covers every non-negative int.
        this.minJobSchedulerId = 0;
        this.maxJobSchedulerId = builder.maxJobSchedulerId;
        this.maxSchedulerLimit = builder.maxSchedulerLimit;
        this.inputMerger = builder.inputMerger;
        // A null process name stays null; it has no default.
        this.processName = builder.processName;
    }

    /**
     * Supplies a configuration on demand through create.
     */
    public interface Provider {
        WorkerConfiguration create();
    }

    /**
     * Mutable input for the constructor. Object fields start as null, which tells the constructor
     * to use its default.
     */
    public static final class Builder {
        Executor backgroundExecutor;
        ClockSource clock;
        /**
         * The defaults are logging level 4, maximum job id Integer.MAX_VALUE and a scheduler limit
         * of 20. The constructor copies these values without checking them.
         */
        int loggingLevel = 4;
        int maxJobSchedulerId = Integer.MAX_VALUE;
        int maxSchedulerLimit = 20;
        WorkComponents.InputMerger inputMerger;
        LoggerFactory loggerFactory;
        String processName;
        SchedulerFactory schedulerFactory;
        Executor taskExecutor;
    }
}
