/*
 * Groups the handles for the state and sync subscriptions with a behavior processor. The processor
 * replays the latest sync timestamps to new subscribers.
 */
package o;

import io.reactivex.processors.BehaviorProcessor;

public class ObserverHolder {
    public ObserverHandle stateDisposable;
    public BehaviorProcessor<SyncTimestamps> stateProcessor;
    public ObserverHandle syncDisposable;
}
