/*
 * Running dispatches a new HostTask, built from the stored host, through that host's own
 * dispatcher.
 */
package app;

public final class ActionRunnable implements Runnable {
    private ActionHost target;

    @Override
    public final void run() {
        ActionHost target = this.target;
        target.dispatcher.dispatch(new HostTask(target));
    }

    public ActionRunnable(ActionHost target) {
        this.target = target;
    }
}
