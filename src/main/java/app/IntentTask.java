/*
 * Runs one intent through an EnhancedIntentService's handleIntent on whichever thread runs it. It
 * then sets the given TaskCompletionSource's result to null, so anything waiting on its task is
 * released.
 */
package app;

import android.content.Intent;
import com.google.firebase.messaging.EnhancedIntentService;

import com.google.android.gms.tasks.TaskCompletionSource;

final class IntentTask implements Runnable {

    private final EnhancedIntentService handler;
    private final Intent intent;
    private final TaskCompletionSource completion;

    @Override
    public final void run() {
        // If handleIntent throws, the exception still leaves run, after the result is set.
        try {
            this.handler.handleIntent(this.intent);
        } finally {
            // The task completes even when handling the intent fails.
            this.completion.setResult(null);
        }
    }

    IntentTask(EnhancedIntentService handler, Intent intent, TaskCompletionSource taskCompletionSource) {
        this.handler = handler;
        this.intent = intent;
        this.completion = taskCompletionSource;
    }
}
