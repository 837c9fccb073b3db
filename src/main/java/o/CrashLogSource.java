/*
 * Marker interface that adds no members beyond those of NdkCrashLog.
 */
package o;

public
 interface CrashLogSource extends NdkCrashLog {
}
