/*
 * Supplies a Scheduler for dependency injection. On each get call it reads the context, event
 * store, scheduler config and clock from their providers and picks the implementation by Android
 * API level.
 */
package app;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class SchedulerFactory implements Injection.Factory<Scheduler> {
    private final Provider<SchedulerConfig> configProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the clock, which only the legacy scheduler uses.
     */
    private final Provider<SchedulerClock> positionsProvider;
    private final Provider<EventStore> dirsProvider;

    public SchedulerFactory(
            Provider<Context> contextProvider,
            Provider<EventStore> dirsProvider,
            Provider<SchedulerConfig> configProvider,
            Provider<SchedulerClock> positionsProvider) {
        this.contextProvider = contextProvider;
        this.dirsProvider = dirsProvider;
        this.configProvider = configProvider;
        this.positionsProvider = positionsProvider;
    }

    /**
     * Each call builds a new scheduler; nothing is cached between calls.
     */
    @Override
    public final Scheduler get() {
        Context context = this.contextProvider.get();
        EventStore eventStore = this.dirsProvider.get();
        SchedulerConfig config = this.configProvider.get();
        // All four providers are read on each call, even the clock, which the API 21+ branch does
        // not use. On API 30 a ModernScheduler is built; on API 19 the legacy one gets the clock.
        SchedulerClock clock = this.positionsProvider.get();
        // Devices below API 21 fall back to the legacy scheduler
        return (Scheduler) (Build.VERSION.SDK_INT >= 21
                ? new ModernScheduler(context, eventStore, config)
                : new Schedulers.Legacy(context, eventStore, clock, config));
    }

}
