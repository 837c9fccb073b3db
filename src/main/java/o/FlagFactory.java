/*
 * Single-method factory that turns a string into a Flag instance.
 */
package o;

public interface FlagFactory {
    Flag create(String str);
}
