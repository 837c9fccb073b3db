/*
 * Supplies a DumpTarget on demand through its single provide method.
 */
package app;

public interface DumpSource {
    DumpTarget provide();
}
