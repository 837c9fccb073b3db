/*
 * Reads the reply bundle of a registration task and returns its string value or throws
 * IOException.
 */
package app;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

final class RegistrationResultContinuation implements Continuation {

    private final RegistrationRequest starting;

    // Turns the reply bundle into the returned id, or into an IOException
    @Override
    public final Object then(Task task) throws IOException {
        // getResult rethrows an IOException that the task failed with; a missing bundle is
        // reported as SERVICE_NOT_AVAILABLE.
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }

        // Keys are checked in order: registration_id wins over unregistered, and either one wins
        // over any error key.
        String registrationId = bundle.getString("registration_id");
        if (registrationId != null) {
            return registrationId;
        }

        String unregistered = bundle.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }

        String error = bundle.getString("error");
        // An error of RST maps to INSTANCE_ID_RESET, other error text passes through, and a bundle
        // lacking all three keys ends as SERVICE_NOT_AVAILABLE.
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        }

        if (error != null) {
            throw new IOException(error);
        }

        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    RegistrationResultContinuation(RegistrationRequest starting) {
        this.starting = starting;
    }
}
