/*
 * When a task succeeds, resets the result's count to zero, but only if the dispatcher is enabled,
 * the payload is non-null and the result is not yet complete.
 */
package o;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Callback executed when a task has successfully completed.
 */
final class SuccessCallback implements OnSuccessListener<TaskResult> {

    private final TaskDispatcher dispatcher;

    SuccessCallback(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onSuccess(TaskResult taskResult) {
        if (!dispatcher.isEnabled.isEnabled()) {
            return;
        }
        final boolean hasPayload = taskResult.payload.getValue() != null;
        if (!hasPayload || taskResult.isComplete()) {
            return;
        }
        taskResult.setCount(0L);
    }
}
