/*
 * Runs submitted tasks one at a time on a backing executor. execute queues each command in a
 * SerialRunnable and starts it only when no task is active. When each wrapper finishes, it calls
 * scheduleNext to pass the next queued task on. One lock guards the queue and the active slot.
 */
package o;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    private final Executor executor;

    private final ArrayDeque<SerialRunnable> tasks;
    private final Object lock;
    private volatile Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    public final void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.add(new SerialRunnable(this, command));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    final void scheduleNext() {
        synchronized (this.lock) {
            // poll returns null on an empty queue, which clears active so the next execute starts
            // its task at once.
            this.active = this.tasks.poll();
            if (this.active != null) {
                this.executor.execute(this.active);
            }
        }
    }

    public final boolean hasPending() {
        boolean hasPending;
        synchronized (this.lock) {
            hasPending = !this.tasks.isEmpty();
        }
        return hasPending;
    }

    static final class SerialRunnable implements Runnable {
        final SerialExecutor owner;
        final Runnable runnable;

        SerialRunnable(SerialExecutor owner, Runnable runnable) {
            this.owner = owner;
            this.runnable = runnable;
        }

        public final void run() {
            try {
                this.runnable.run();
            } finally {
                // Calling this in finally means a task that throws still frees the slot; otherwise
                // active would stay set and no later task would start.
                this.owner.scheduleNext();
            }
        }
    }
}
