/*
 * A contract for applying Data to the work item with the given UUID, returning a
 * ListenableFuture<Void> that callers can wait on.
 */
package app;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkStateUpdater {
    ListenableFuture<Void> update(Context context, UUID id, Data data);
}
