/*
 * Wraps another Executor so that a failed hand-off settles the related Task instead of leaving it
 * pending. When the inner execute throws a RuntimeException, the shared CancellationToken decides
 * what happens: a requested cancellation cancels the CancellationTokenSource, otherwise the
 * exception is set on the TaskCompletionSource. Either way the exception is rethrown to the
 * caller.
 */
package o;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class CancellableExecutor
  implements Executor {

    @Override
    public void execute(Runnable task) {
        Executor executor = this.executor;
        CancellationToken cancellationToken = this.cancellationToken;
        CancellationTokenSource cancellationTokenSource = this.cancellationTokenSource;
        TaskCompletionSource taskCompletionSource = this.taskCompletionSource;
        try {
            executor.execute(task);
        } catch (RuntimeException e) {
            // Only a throw from the inner execute call reaches here; exceptions thrown later,
            // while the task runs on the wrapped executor, are not caught by this block.
            if (cancellationToken.isCancellationRequested()) {
                cancellationTokenSource.cancel();
            } else {
                taskCompletionSource.setException(e);
            }
            throw e;
        }
    }

    private Executor executor;

    private CancellationToken cancellationToken;

    private CancellationTokenSource cancellationTokenSource;

    private TaskCompletionSource taskCompletionSource;

    public CancellableExecutor(Executor executor, CancellationToken cancellationToken, CancellationTokenSource cancellationTokenSource, TaskCompletionSource taskCompletionSource) {
        this.executor = executor;
        this.cancellationToken = cancellationToken;
        this.cancellationTokenSource = cancellationTokenSource;
        this.taskCompletionSource = taskCompletionSource;
    }

}
