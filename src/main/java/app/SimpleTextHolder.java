/*
 * A concrete TextHolder that adds nothing and passes its text straight to the base constructor.
 */
package app;

public final class SimpleTextHolder extends TextHolder {
    public SimpleTextHolder(String text) {
        super(text);
    }
}
