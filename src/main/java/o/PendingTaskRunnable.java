/*
 * Adapts a PendingTask to Runnable by calling runPending when run, and nests StageBundle, a
 * read-only snapshot of a non-empty list of capture stage entries.
 */
package o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PendingTaskRunnable implements Runnable {
    public PendingTask task;

    public PendingTaskRunnable(PendingTask pendingTask) {
        this.task = pendingTask;
    }

    public final void run() {
        this.task.runPending();
    }

    PendingTaskRunnable() {}

    static final class StageBundle implements CaptureStageSource {
        final List<CaptureStageEntry> stages;

        StageBundle(List<CaptureStageEntry> list) {
            if (list == null || list.isEmpty()) {
                throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
            }
            // The copy keeps later changes to the caller's list out of stages, and the wrapper
            // makes the list returned by getStages unmodifiable.
            this.stages = Collections.unmodifiableList(new ArrayList<>(list));
        }

        public final List<CaptureStageEntry> getStages() {
            return this.stages;
        }
    }
}
