package o;

import android.view.View;

/**
 * The PDF screen's action bar buttons (search, grid, annotate, Q&A, share) and the listener their
 * clicks go to.
 */
public final class PdfToolbar {
    // The tables QnAClickListener's integrity block reads; they are not part of the program, so
    // nothing is decoded through them.
    public static final byte[] keyTable = {};

    public final ToolbarActions.Listener listener;
    public View searchButton;
    public View gridButton;
    public View annotateButton;
    public View qaButton;
    public View shareButton;

    public PdfToolbar(ToolbarActions.Listener listener) {
        this.listener = listener;
    }

    public static void decodeChars(int index, char[] first, char key, char[] second, char[] third, Object[] out) {
    }

    public static void decodeBytes(byte seed, byte offset, byte length, Object[] out) {
    }
}
