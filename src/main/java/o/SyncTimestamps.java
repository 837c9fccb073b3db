/*
 * Mutable pair of local and remote timestamps; both are zero until assigned.
 */
package o;

public final class SyncTimestamps {
    public long localTimestamp;
    public long remoteTimestamp;
}
