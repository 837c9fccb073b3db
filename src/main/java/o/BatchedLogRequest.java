/*
 * Holds one list of log requests as a LogBatch; toString, equals and hashCode all come from that
 * list alone.
 */
package o;

import java.util.List;

public final class BatchedLogRequest extends LogBatch
{
    private final List<LogRequestData> logRequests;
    
    public BatchedLogRequest(final List<LogRequestData> logRequests) {
        this.logRequests = logRequests;
    }
    
    @Override
    public final List<LogRequestData> getLogRequests() {
        return this.logRequests;
    }
    
    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Any LogBatch whose list is equal counts as equal, not only this class; a null list here
        // throws NullPointerException.
        return o == this || (o instanceof LogBatch && this.logRequests.equals(((LogBatch)o).getLogRequests()));
    }
    
    @Override
    public final int hashCode() {
        // XORs the list's hash with a fixed constant, so equal lists always give equal hashes.
        return this.logRequests.hashCode() ^ 0xf4243;
    }
}
