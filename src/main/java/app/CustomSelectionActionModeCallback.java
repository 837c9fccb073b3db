/*
 * SelectionCallback implementation that declares no members and overrides nothing.
 */
package app;

public class CustomSelectionActionModeCallback implements SelectionCallback {
}
