/*
 * Marker interface that declares no members beyond those inherited from BaseMarker.
 */
package app;

interface ContentInsetStart extends BaseMarker {
}
