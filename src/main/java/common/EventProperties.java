package common;

/**
 * The empty property set a new event starts with.
 */
public class EventProperties implements AnalyticProperty {
}
