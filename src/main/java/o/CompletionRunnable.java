/*
 * When run, reads the pending entry's intent action and completes its task source with a null
 * result.
 */
package o;

final class CompletionRunnable implements Runnable
{
    private final IntentTasks.Pending state;
    
    CompletionRunnable(final IntentTasks.Pending state) {
        this.state = state;
    }
    
    @Override
    public final void run() {
        final IntentTasks.Pending state = this.state;
        state.intent.getAction();
        state.taskSource.trySetResult(null);
    }
}
