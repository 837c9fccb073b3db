/*
 * Extends the tracker state with a single public long timestamp field.
 */
package o;

public class GesturesTrackerState extends BaseTrackerState {
    public long timestamp;
}
