/*
 * A single shared continuation that ignores the finished task and returns TaskResults.nextResult()
 * as the chained result.
 */
package app;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class NextResultContinuation implements Continuation {
    /**
     * It has no state, and the private constructor makes this the only instance.
     */
    static final Continuation INSTANCE = new NextResultContinuation();

    private NextResultContinuation() {
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        return TaskResults.nextResult();
    }
}
