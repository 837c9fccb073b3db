package app;

import com.google.android.datatransport.runtime.backends.BackendResponse;

/**
 * Backend contract: transform prepares a Request, while send delivers a Payload and reports the
 * outcome as a BackendResponse.
 */
public interface TransportBackend {
    /**
     * Send request to the backend.
     *
     * @param request the request to send
     * @return the BackendResponse
     */
    BackendResponse send(Payload request);
    
    /**
     * Transforms the request.
     *
     * @param input the request to transform
     * @return the request to use for sending
     */
    Request transform(Request input);
}
