package common;

/**
 * The properties an analytics event carries; the dispatcher's trackers read them by type.
 */
public interface AnalyticProperty {
}
