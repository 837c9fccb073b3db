/*
 * Task completion callback that launches a prepared Intent through an ActivityStarter when the
 * task finishes, whatever its outcome, since the task is never inspected.
 */
package o;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class IntentLaunchListener implements OnCompleteListener {
    private final ActivityStarter starter;
    private final Intent intent;

    IntentLaunchListener(ActivityStarter starter, Intent intent) {
        this.starter = starter;
        this.intent = intent;
    }

    @Override
    public final void onComplete(Task task) {
        this.starter.startActivity(this.intent);
    }
}
