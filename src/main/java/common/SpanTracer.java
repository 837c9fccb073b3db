/*
 * Interface for a closeable tracer. It builds and starts spans, optionally under a parent context,
 * exposes the active span, and moves contexts into and out of carriers.
 */
package common;

import java.io.Closeable;

public interface SpanTracer extends Closeable {

    public interface TraceSpanBuilder {
        TraceSpanBuilder withParent(TraceContext traceContext);

        TraceSpan start();
    }

    TraceSpanBuilder buildSpan(String str);

    TraceSpan activeSpan();

    <C> TraceContext extract(CarrierFormat<C> carrierFormat, C c);

    <C> void inject(TraceContext traceContext, CarrierFormat<C> carrierFormat, C c);

    void close();
}
