package o;

/**
 * Base class for subscribers that hand values to the downstream through a queue-drain loop.
 * @param <T> input value type
 * @param <U> queue value type
 * @param <V> output value type
 */
public abstract class QueueDrainSubscriber<T, U, V> extends Subscription implements Observer<T>, QueueDrain<U, V> {
    /** The downstream. */
    public final Observer<? super V> downstream;
    /** The queue holding values that could not be emitted directly. */
    public final Queue<U> queue;

    /** Indicates the main loop should be terminated. */
    public volatile boolean cancelled;

    /** Indicates the upstream is done. */
    public volatile boolean done;

    /** The error, if one happened. */
    public Throwable error;

    /**
     * Construct the emitter with the downstream actual subscriber and
     * queue-subscriber communication queue.
     * @param actual the actual Subscriber
     * @param queue the queue for communication
     */
    public QueueDrainSubscriber(Observer<? super V> actual, Queue<U> queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Emit the given value to the actual subscriber if possible otherwise
     * enqueue it.
     * @param value the value to emit
     * @param d the disposable handed to the drain loop
     */
    protected final void emit(U value, Disposable d) {
        Observer<? super V> s = downstream;
        Queue<U> q = queue;

        // Only the caller that moves wip from 0 to 1 may call accept directly; others must queue.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            accept(s, value);

            // A nonzero result means other threads queued values meanwhile, so this thread must
            // drain them.
            if (leave(-1) == 0) {
                return;
            }
        } else {
            q.offer(value);
            // Only the caller that raised wip from 0 drains; the others return, knowing the
            // drainer will see their value.
            if (wip.getAndIncrement() != 0) {
                return;
            }
        }

        // Errors are never delayed in the drain loop.
        QueueDrainHelper.drainLoop(q, s, false, d, this);
    }

    /**
     * Emit the given value if the queue is empty or
     * enqueue it otherwise and start the queue-drain process.
     * @param value the value to emit
     * @param delayError not used; the drain loop never delays errors
     * @param d the disposable handed to the drain loop
     */
    public final void emit(U value, boolean delayError, Disposable d) {
        Observer<? super V> s = downstream;
        Queue<U> q = queue;

        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            // A non-empty queue means older values are waiting, so this value is queued behind
            // them to keep order.
            if (q.isEmpty()) {
                accept(s, value);

                if (leave(-1) == 0) {
                    return;
                }
            } else {
                q.offer(value);
            }
        } else {
            q.offer(value);
            if (wip.getAndIncrement() != 0) {
                return;
            }
        }

        QueueDrainHelper.drainLoop(q, s, false, d, this);
    }

    @Override
    public final Throwable error() {
        return error;
    }

    /**
     * Leave the queue-drain process and return the number of work remaining.
     * @param missed additional missed work count
     * @return the number of work pending
     */
    @Override
    public final int leave(int missed) {
        // Example: wip of 3 with missed of -1 returns 2, so two more units remain.
        return wip.addAndGet(missed);
    }

    /**
     * Override this method to perform the queue-drain accept() of
     * an emission.
     * @param a the subscriber to drain
     * @param v the value to accept
     */
    @Override
    public void accept(Observer<? super V> a, U v) {
        // deliberately no op
    }
}
