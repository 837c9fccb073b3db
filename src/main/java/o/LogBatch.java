/*
 * Declares an abstract value type for a batch of log entries sent over a named transport. It
 * carries event and uptime times, client info, a QoS tier and a boxed integer code, and instances
 * come from the nested Builder.
 */
package o;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

public abstract class LogBatch {

    public abstract Integer code();

    public abstract long eventMillis();

    public abstract long uptimeMillis();

    public abstract ClientInfo clientInfo();

    public abstract QosTier qosTier();

    public abstract List<LogEntry> logEvents();

    public abstract String transportName();

    /**
     * Each setter returns the builder so calls can chain, and build() produces the LogBatch.
     */
    public abstract static class Builder {

        public abstract Builder transportName(String transportName);

        public abstract Builder eventMillis(long eventMillis);

        public abstract Builder uptimeMillis(long uptimeMillis);

        public abstract Builder code(Integer value);

        public abstract Builder clientInfo(ClientInfo androidClientInfo);

        public abstract Builder logEvents(List<LogEntry> value);

        public abstract Builder qosTier(QosTier qosTierEnum);

        public abstract LogBatch build();
    }
}
