/*
 * Exposes a plain executor, a method that runs a task, and a serial scheduler.
 */
package app;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import java.util.concurrent.Executor;

public interface ExecutorHolder {
    Executor getExecutor();

    void execute(Runnable runnable);

    SerialExecutor getScheduler();
}
