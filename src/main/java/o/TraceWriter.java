package o;

import java.io.Closeable;
import java.util.List;

/**
 * Receives lists of collected trace entries.
 */
public interface TraceWriter extends Closeable {
    @Override
    void close();

    void incrementTraceCount();

    void start();

    void write(List<TraceEntry> list);
}
