/*
 * Empty type that serves as the result of a block parser's parse step.
 */
package o;

public class Placeholder {
}
