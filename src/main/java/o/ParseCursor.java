/*
 * Mutable pair of a current character and its position.
 */
package o;

public final class ParseCursor {
    public char currentChar;
    public int position;
}
