/*
 * Pairs a Runnable with the Executor it should run on, both held in final fields.
 */
package o;

import java.util.concurrent.Executor;

final class ExecutorRunnable {
    final Executor executor;
    final Runnable runnable;

    ExecutorRunnable(Executor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
