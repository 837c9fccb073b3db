/*
 * Runs the wrapped task and then closes a ResourceGuard built around the resource, also when the
 * task throws.
 */
package o;

public final class ClosingRunnable implements Runnable {
    private GuardedResource resource;
    private Runnable task;

    @Override
    public final void run() {
        GuardedResource resource = this.resource;
        Runnable task = this.task;
        ResourceGuard closer = new ResourceGuard(resource);
        try {
            task.run();
        } catch (Throwable e) {
            // A failure while closing is dropped, so the task's own Throwable is the one rethrown.
            try {
                closer.close();
            } catch (Throwable e1) {}
            throw e;
        }
        closer.close();
    }

    public ClosingRunnable(GuardedResource resource, Runnable task) {
        this.resource = resource;
        this.task = task;
    }
}
