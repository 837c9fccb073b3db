package guard;

/**
 * The working state of the hidden-string decoders: counters only. The tables the decoders read
 * are not part of the program, so nothing is decoded through it.
 */
public final class CipherState {
    public int index;
    public int position;
    public int shift;
    public int key;
    public char current;
    public int left;
    public int right;

    public static void updateKeys(int[] keys) {
    }

    public static int roundFunction(int half) {
        return 0;
    }
}
