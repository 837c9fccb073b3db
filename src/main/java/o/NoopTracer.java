/*
 * Implements Tracer as a do-nothing singleton: span, builder and context lookups return shared
 * no-op instances, while inject and close do nothing.
 */
package o;

public final class NoopTracer implements Tracer {
    public static final Tracer INSTANCE;

    /**
     * Package-private, so callers use the shared INSTANCE.
     */
    NoopTracer() {
        super();
    }

    static {
        INSTANCE = new NoopTracer();
    }

    @Override
    public final Span activeSpan() {
        return NoopSpan.INSTANCE;
    }

    @Override
    public final SpanBuilder buildSpan(String operationName) {
        return NoopSpanBuilder.INSTANCE;
    }

    @Override
    public final <C> SpanContext extract(Format<C> format, C carrier) {
        return NoopSpanContext.INSTANCE;
    }

    @Override
    public final <C> void inject(SpanContext spanContext, Format<C> format, C carrier) {
    }

    @Override
    public final void close() {
    }

    @Override
    public final String toString() {
        return "NoopTracer";
    }
}
