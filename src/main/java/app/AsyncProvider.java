/*
 * Source that offers an asynchronous fetch as a Task and a current Snapshot.
 */
package app;

import com.google.android.gms.tasks.Task;

public interface AsyncProvider {

    Task<FetchResult> fetch();

    Snapshot getSnapshot();
}
