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
    public int value;
    public char current;
    public char previous;
    public long seed;

    public static char[] prepare(long key, char[] encoded, int offset) {
        return new char[encoded.length];
    }
}
