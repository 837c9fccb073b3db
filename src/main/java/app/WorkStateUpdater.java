package app;

import android.content.Context;

import java.util.UUID;

public interface WorkStateUpdater {
    PendingResult<Void> update(Context context, UUID id, UpdateData data);
}
