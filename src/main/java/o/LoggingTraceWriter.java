/*
 * Trace Writer in which every lifecycle and write method does nothing, so spans passed to write
 * are dropped. Only toString has output, a fixed label.
 */
package o;

import com.datadog.legacy.trace.common.writer.Writer;
import com.datadog.opentracing.DDSpan;
import java.util.List;

/**
 * Implementation of TraceWriter that ignores everything it is given.
 */
public final class LoggingTraceWriter implements Writer {
    @Override
    public final void close() {
    }

    @Override
    public final void incrementTraceCount() {
    }

    @Override
    public final void start() {
    }

    @Override
    public final String toString() {
        return "LoggingWriter { }";
    }

    @Override
    public final void write(List<DDSpan> list) {
    }
}
