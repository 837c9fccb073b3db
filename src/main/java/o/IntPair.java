/*
 * Mutable holder for two int values that callers read and write directly.
 */
package o;

public final class IntPair {

    public int first;
    public int second;
}
