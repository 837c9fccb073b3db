/*
 * Text converter that returns the input string unchanged as its character sequence.
 */
package o;

public final class IdentityConverter implements TextConverter {
    @Override
    public final CharSequence convert(String str) {
        return str;
    }
}
