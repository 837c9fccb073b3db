/*
 * Reads and writes the traceparent header. The extractor lowercases incoming names, parses a
 * traceparent value into trace id, span id and sampling flag, and copies every header named in its
 * configured map into a second map under the mapped key. It returns an ExtractedTraceContext when
 * a trace id was parsed, a BaseTraceContext when only mapped headers were found, and null
 * otherwise or on any runtime exception. The injector writes the ids and sampling flag back in the
 * same dash-separated form.
 */
package o;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

final class TraceparentCodec
{
    private static final String FLAG_NOT_SAMPLED = "0";
    private static final String FLAG_SAMPLED = "1";
    
    static String sampledFlag() {
        return FLAG_SAMPLED;
    }
    
    static String notSampledFlag() {
        return FLAG_NOT_SAMPLED;
    }
    
    public static final class TraceparentExtractor implements TraceCodec.Extractor
    {
        private final Map<String, String> headers;
        
        /**
         * Keys are trimmed and lowercased so they match the lowercased incoming names; each value
         * is the key a matching header is stored under.
         */
        public TraceparentExtractor(final Map<String, String> map) {
            this.headers = new HashMap<String, String>();
            final Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                this.headers.put(entry.getKey().trim().toLowerCase(Locale.US), entry.getValue());
            }
        }
        
        @Override
        public final TraceContext extract(final HeaderSource headerSource) {
            try {
                Map<String, String> tracestate = Collections.emptyMap();
                BigInteger traceId = BigInteger.ZERO;
                BigInteger spanId = BigInteger.ZERO;
                final Iterator<Map.Entry<String, String>> iterator = headerSource.iterator();
                int flags = Integer.MIN_VALUE;
                while (iterator.hasNext()) {
                    final Map.Entry<String, String> entry = iterator.next();
                    final String lowerCase = entry.getKey().toLowerCase(Locale.US);
                    final String value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    if ("traceparent".equalsIgnoreCase(lowerCase)) {
                        final String[] split = value.split("-");
                        // A value needs exactly four dash-separated fields, as in
                        // 00-<trace>-<span>-01, and a version other than ff; others are skipped.
                        if (split.length != 4 || "ff".equals(split[0])) {
                            continue;
                        }
                        final int length = split[1].length();
                        // Over 32 characters clears any trace id already parsed.
                        if (length > 32) {
                            traceId = BigInteger.ZERO;
                            continue;
                        }
                        // only the lower 16 hex digits of the trace id are kept
                        String traceIdHex;
                        if (length > 16) {
                            traceIdHex = split[1].substring(length - 16);
                        }
                        else {
                            traceIdHex = split[1];
                        }
                        traceId = TraceCodec.parseId(traceIdHex, 16);
                        spanId = TraceCodec.parseId(split[2], 16);
                        // Parsed as decimal, so 01 gives 1 and 00 gives 0; a non-numeric field
                        // throws and the whole extraction returns null.
                        if (Integer.parseInt(split[3]) == 1) {
                            flags = 1;
                        }
                        else {
                            flags = 0;
                        }
                    }
                    if (this.headers.containsKey(lowerCase)) {
                        // Collections.emptyMap rejects puts, so a HashMap replaces it before the
                        // first entry.
                        if (tracestate.isEmpty()) {
                            tracestate = new HashMap<String, String>();
                        }
                        // Two headers mapped to the same key keep only the later value.
                        tracestate.put(this.headers.get(lowerCase), TraceCodec.decode(value));
                    }
                }
                if (!BigInteger.ZERO.equals(traceId)) {
                    // The collected header map goes in as tags, with an empty map as tracestate
                    // and a null label.
                    final ExtractedTraceContext context = new ExtractedTraceContext(traceId, spanId, flags, null, Collections.emptyMap(), tracestate);
                    context.flagged.set(true);
                    return context;
                }
                if (!tracestate.isEmpty()) {
                    return new BaseTraceContext(null, tracestate);
                }
                return null;
            }
            catch (RuntimeException ex) {
                return null;
            }
        }
    }
    
    public static final class TraceparentInjector implements TraceCodec.Injector
    {
        @Override
        public final void inject(final SpanInfo spanInfo, final HeaderSink headerSink) {
            // A sampling priority above 0 writes the sampled flag; a NumberFormatException while
            // formatting leaves the header unwritten.
            try {
                // The trace id is padded to 16 hex digits and prefixed with 16 zeros, so id 255
                // gives 30 zeros followed by "ff". The flag field is "01" or "00".
                headerSink.put("traceparent", String.format(Locale.US, "00-0000000000000000%016x-%016x-0%s", spanInfo.traceId, spanInfo.spanId, (spanInfo.samplingPriority() > 0) ? TraceparentCodec.sampledFlag() : TraceparentCodec.notSampledFlag()));
            }
            catch (NumberFormatException ex) {}
        }
    }
}
