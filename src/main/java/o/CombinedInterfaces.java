package o;

/**
 * Combines the listed interfaces into a single type.
 */
public interface CombinedInterfaces extends sendWaitForResourceTimingEvent,
                                                                                buildTiming,
                                                                                responseHeadersEnd,
                                                                                getTRACES_US5$annotations,
                                                                                DatadogInterceptor,
                                                                                secureConnectEnd,
                                                                                DatadogEventListener,
                                                                                dnsEnd,
                                                                                dnsStart,
                                                                                getBodyLength {
}
