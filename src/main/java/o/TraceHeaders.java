/*
 * Reads and writes trace propagation headers. Extractor scans a carrier's entries by lowercased
 * name: it parses two hex id headers and the X-B3-Sampled flag, and copies values of any header
 * listed in its configured map under the mapped name. Injector writes the ids as lowercase hex,
 * and writes "1" or "0" for sampling when a priority is set.
 */
package o;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

final class TraceHeaders {
    private static final String SAMPLED_FALSE = "0";
    private static final String SAMPLED_TRUE = "1";

    public static final class Extractor implements Propagation.HeaderExtractor {
        private final Map<String, String> keyMap = new HashMap();

        /**
         * Keys are trimmed and lowercased with Locale.US to match the lowercased carrier names.
         * Carrier names are lowercased but not trimmed.
         */
        public Extractor(Map<String, String> map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                this.keyMap.put(entry.getKey().trim().toLowerCase(Locale.US), entry.getValue());
            }
        }

        @Override
        public final PropagatedContext extract(HeaderCarrier carrier) {
            try {
                Map<String, String> emptyMap = Collections.emptyMap();
                BigInteger traceId = BigInteger.ZERO;
                BigInteger spanId = BigInteger.ZERO;
                // MIN_VALUE marks that no sampled header was seen.
                int samplingPriority = Integer.MIN_VALUE;
                Iterator<Map.Entry<String, String>> iterator = carrier.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    String lowerCase = next.getKey().toLowerCase(Locale.US);
                    String str = next.getValue();
                    if (str != null) {
                        if ("".equalsIgnoreCase(lowerCase)) {
                            int length = str.length();
                            // Ids longer than 32 digits reset traceId to zero, and continue also
                            // skips the tag copy for this entry.
                            if (length > 32) {
                                traceId = BigInteger.ZERO;
                                continue;
                            }
                            // Only the lowest 16 hex digits are kept.
                            traceId = Propagation.parseId(length > 16 ? str.substring(length - 16) : str, 16);
                        } else if ("".equalsIgnoreCase(lowerCase)) {
                            spanId = Propagation.parseId(str, 16);
                        } else if ("X-B3-Sampled".equalsIgnoreCase(lowerCase)) {
                            // Any integer other than 1 becomes 0. A non-numeric value throws
                            // NumberFormatException, which the outer catch turns into a null
                            // result for the whole extraction.
                            samplingPriority = Integer.parseInt(str) == 1 ? 1 : 0;
                        }
                        if (this.keyMap.containsKey(lowerCase)) {
                            // The initial map is immutable, so a mutable one is created on the
                            // first matching header.
                            if (emptyMap.isEmpty()) {
                                emptyMap = new HashMap<>();
                            }
                            emptyMap.put(this.keyMap.get(lowerCase), Propagation.decodeValue(str));
                        }
                    }
                }
                // A non-zero trace id gives a full context marked as extracted. Otherwise, tags
                // alone give a TagContext, and with neither the result is null.
                if (!BigInteger.ZERO.equals(traceId)) {
                    ExtractedContext context = new ExtractedContext(traceId, spanId, samplingPriority, null, Collections.emptyMap(), emptyMap);
                    context.extracted.set(true);
                    return context;
                } else if (emptyMap.isEmpty()) {
                    return null;
                } else {
                    return new TagContext(null, emptyMap);
                }
            } catch (RuntimeException unused) {
            }
            return null;
        }
    }

    public static final class Injector implements Propagation.HeaderInjector {
        @Override
        public final void inject(SpanContextState state, HeaderSink headers) {
            try {
                // Ids are written in lowercase base-16 with no zero padding.
                headers.put("", state.traceId.toString(16).toLowerCase(Locale.US));
                headers.put("", state.spanId.toString(16).toLowerCase(Locale.US));
                if (state.hasSamplingPriority()) {
                    // Only a positive priority is sent as "1"; zero or negative is sent as "0".
                    if (state.samplingPriority() > 0) {
                        headers.put("X-B3-Sampled", TraceHeaders.sampledTrue());
                    } else {
                        headers.put("X-B3-Sampled", TraceHeaders.sampledFalse());
                    }
                }
            } catch (NumberFormatException unused) {
            }
        }
    }

    static String sampledFalse() {
        return SAMPLED_FALSE;
    }

    static String sampledTrue() {
        return SAMPLED_TRUE;
    }
}
