/*
 * Keeps or drops each span at a fixed rate, deciding from the trace id alone, so all spans of one
 * trace get the same result.
 */
package app;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class IdHashSampler implements SpanSampler {
    private static final BigInteger MODULUS = new BigInteger("2").pow(64);
    private static final BigInteger MULTIPLIER = new BigInteger("1111111111111111111");
    private static final BigDecimal SCALE = new BigDecimal(TraceIds.TRACE_ID_MAX);
    private final double value;
    private final BigInteger threshold;

    public IdHashSampler(double d) {
        this.value = d;
        // Rate times TRACE_ID_MAX, truncated toward zero; new BigDecimal(d) uses the double's
        // exact binary value.
        this.threshold = new BigDecimal(d).multiply(SCALE).toBigInteger();
    }

    // Keeps the span when the hashed trace id falls below the rate's share of the id range.
    @Override
    public final boolean sample(TracedSpan span) {
        // Rate 1.0 keeps every span without hashing and rate 0.0 keeps none. Any other rate
        // multiplies the id by a fixed constant and reduces it mod 2^64.
        return this.value == 1.0d || (this.value != 0.0d && span.spanContext.traceId.multiply(MULTIPLIER).mod(MODULUS).compareTo(this.threshold) < 0);
    }

    @Override
    public final double getSampleRate() {
        return this.value;
    }
}
