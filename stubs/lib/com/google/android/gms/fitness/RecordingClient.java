/*
 * Stand-in for Google Fit (play-services-fitness is not served by the registry, and Fit needs
 * Google's services that these machines lack): only the members app.GoogleFitStepCounter calls.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class RecordingClient {
    RecordingClient() {
    }

    public Task<Void> subscribe(DataType dataType) {
        return Tasks.forException(Fitness.unavailable());
    }
}
