package o;

/**
 * The working state of the hidden-string decoders. It holds counters only; prepare gives back a
 * blank buffer of the input's length, so nothing is decoded.
 */
public final class DecodeState {
    public int index;
    public int length;
    public int shift;
    public int position;
    public int rotation;
    public int key;
    public int count;
    public int cursor;
    public int keyIndex;
    public int value;
    public char current;
    public char previous;
    public long seed;
    public char carry;
    public int left;
    public int right;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;

    public static char[] prepare(long key, char[] encoded, int offset) {
        return new char[encoded.length];
    }

    /** Reverses the order of the round keys in place. */
    public static void reverseKeys(int[] keys) {
        for (int i = 0, j = keys.length - 1; i < j; i++, j--) {
            int swap = keys[i];
            keys[i] = keys[j];
            keys[j] = swap;
        }
    }

    /** The round function over empty tables: blank. */
    public static int feistel(int half) {
        return 0;
    }
}
