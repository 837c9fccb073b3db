/*
 * LiveData that reruns a callable when the given tables change and publishes the result. The
 * RemoteActionCompatParcelizer override adds it to the container's liveDataSet and runs
 * refreshRunnable on one of two database executors, chosen by inTransaction. The first refresh
 * registers a weak table observer. Invalidations then run updateRunnable on the main thread, which
 * marks the data invalid and schedules another refresh, while three atomic flags coordinate the
 * threads.
 */
package o;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DatabaseLiveData<T> extends LiveData<T> {
  /**
   * Starts true so the first refresh computes a value.
   */
  final AtomicBoolean invalid = new AtomicBoolean(true);
  
  /**
   * Lets only one thread compute at a time.
   */
  final AtomicBoolean computing = new AtomicBoolean(false);
  
  final AtomicBoolean notifying = new AtomicBoolean(false);
  
  final Callable<T> computeFunction;
  
  final RoomDatabase database;
  
  final Runnable refreshRunnable = new Runnable() {
      public final void run() {
        // Only the first run registers the table observer.
        if (DatabaseLiveData.this.notifying.compareAndSet(false, true)) {
          TableObserverTracker tracker = DatabaseLiveData.this.database.MediaBrowserCompat$ItemReceiver;
          TableObserverTracker.Observer tableObserver = DatabaseLiveData.this.observer;
          tracker.addObserver(new TableObserverTracker.WeakObserver(tracker, tableObserver));
        } 
        // Recompute while invalidated and publish the latest value.
        boolean computed;
        do {
          // If another thread is computing, this run ends at once and leaves the work to that
          // thread.
          if (DatabaseLiveData.this.computing.compareAndSet(false, true)) {
            try {
              T value = null;
              computed = false;
              // Each pass clears the flag before calling; an invalidation during the call sets it
              // again and forces another pass, so only the newest value is published.
              while (DatabaseLiveData.this.invalid.compareAndSet(true, false)) {
                try {
                  value = DatabaseLiveData.this.computeFunction.call();
                  computed = true;
                } catch (Exception exception) {
                  throw new RuntimeException("Exception while computing database live data.", exception);
                } 
              } 
              if (computed)
                DatabaseLiveData.this.AudioAttributesCompatParcelizer(value); 
            } finally {
              DatabaseLiveData.this.computing.set(false);
            } 
          } else {
            computed = false;
          } 
        } while (computed && DatabaseLiveData.this.invalid.get());
      }
    };
  
  final boolean inTransaction;
  
  final TableObserverTracker.Observer observer;
  
  private final LiveDataContainer invalidationTracker;
  
  public DatabaseLiveData(RoomDatabase database, LiveDataContainer container, boolean inTransaction, Callable<T> computeFunction, String[] tableNames) {
    this.database = database;
    this.inTransaction = inTransaction;
    this.computeFunction = computeFunction;
    this.invalidationTracker = container;
    this.observer = new TableObserverTracker.Observer(tableNames) {
        @Override
        public final void onInvalidated(Set<String> tables) {
          MainThreadExecutor mainThreadExecutor = ExecutorProvider.get();
          Runnable runnable = DatabaseLiveData.this.updateRunnable;
          // Runs inline when already on the main thread and posts there otherwise, so
          // updateRunnable always runs on the main thread.
          if (mainThreadExecutor.isMainThread()) {
            runnable.run();
          } else {
            mainThreadExecutor.executeOnMainThread(runnable);
          } 
        }
      };
  }
  
  final Runnable updateRunnable = new Runnable() {
      public final void run() {
        int i;
        if (DatabaseLiveData.this.write > 0) {
          i = 1;
        } else {
          i = 0;
        } 
        // Only the change from valid to invalid schedules a refresh, and only while write is
        // positive; otherwise the flag stays set and the next activation's refresh computes.
        if (DatabaseLiveData.this.invalid.compareAndSet(false, true) && i != 0) {
          Executor executor;
          DatabaseLiveData<T> databaseLiveData = DatabaseLiveData.this;
          if (databaseLiveData.inTransaction) {
            executor = databaseLiveData.database.MediaDescriptionCompat;
          } else {
            executor = databaseLiveData.database.AudioAttributesImplApi21Parcelizer;
          } 
          executor.execute(DatabaseLiveData.this.refreshRunnable);
        } 
      }
    };
  
  @Override
  public final void RemoteActionCompatParcelizer() {
    super.RemoteActionCompatParcelizer();
    this.invalidationTracker.liveDataSet.add(this);
    Executor executor = this.inTransaction ? this.database.MediaDescriptionCompat : this.database.AudioAttributesImplApi21Parcelizer;
    executor.execute(this.refreshRunnable);
  }
  
  @Override
  public final void AudioAttributesCompatParcelizer() {
    super.AudioAttributesCompatParcelizer();
    this.invalidationTracker.liveDataSet.remove(this);
  }
}
