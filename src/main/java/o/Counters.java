/*
 * Holds three public int counters, each starting at zero, with no methods.
 */
package o;

public final class Counters {
    public int third = 0;
    public int second = 0;
    public int first = 0;
}
