package common;

/**
 * The empty property set a new event starts with.
 */
public class EventProperties implements AnalyticProperty {
    /** The value the Mixpanel tracker sends under its sentinel key. */
    public String sentinel;
}
