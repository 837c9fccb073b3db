/*
 * Handler that gives no visitor for any name and forwards write to the companion, ignoring the
 * monitor.
 */
package o;

final class ViewEventErrorAdapter
extends RumEventHandler {
    @Override
    public final TreeVisitor visitorFor(String name) {
        return null;
    }

    @Override
    public final void write(AdvancedRumMonitor advancedRumMonitor, DatadogNdkCrashEventHandler$Companion companion) {
        companion.write();
    }
}
