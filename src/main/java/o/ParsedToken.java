/*
 * Mutable record holding a parsed token's kind, mode, length and value.
 */
package o;

public final class ParsedToken {

    public char kind;
    public int length;
    public char mode;
    public int value;
}
